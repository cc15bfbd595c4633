/*
 * Holds an options object built by an inherited builder so that PushClient.register can pass it
 * on. OptionsBuilder takes the client id, license key, region and type up front. Each of its
 * setters forwards its value to an inherited builder method and returns the builder for chaining.
 * build() wraps the builder's result in a new ChannelOptions, which register later unwraps through
 * the package-private getOptions.
 */
package app.channel2;

import ms.bz.bd.c.Pgl.pblu;

/**
 * Options passed to {@link PushClient#register}
 */
public final class ChannelOptions extends pblu {
    private final pblu options;

    /**
     * The builder for {@link ChannelOptions}
     */
    public static class OptionsBuilder extends pblu.pgla<OptionsBuilder> {
        public OptionsBuilder(String clientId, String licenseKey, String region, int type) {
            super(clientId, licenseKey, region, type);
        }

        public OptionsBuilder addHeader(String key, String value) {
            this.c(key, value);
            return this;
        }

        public ChannelOptions build() {
            return new ChannelOptions(this.b());
        }

        public OptionsBuilder setTimeout(int timeout) {
            this.e(timeout);
            return this;
        }

        public OptionsBuilder setAppId(String appId) {
            this.f(appId);
            return this;
        }

        public OptionsBuilder setChannel(String channel) {
            this.g(channel);
            return this;
        }
    }

    /**
     * Because this constructor is private, instances can only be created through
     * OptionsBuilder.build.
     */
    private ChannelOptions(pblu.pgla options) {
        super();
        this.options = options;
    }

    final pblu getOptions() {
        return this.options;
    }
}
