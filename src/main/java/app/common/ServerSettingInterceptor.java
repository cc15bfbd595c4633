package app.common;

import com.jx885.library.storage.DevSettings;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The developer server choice "address entered by hand" (server type 3) applies to every request
 * at the moment it is sent: its scheme, host and port replace the ones the URL names, the path
 * stays. ApiPaths applies the same choice to its hosts when it is first read.
 */
public class ServerSettingInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (DevSettings.getServerType() == 3) {
            // An empty or unparseable entry gives null, and the request is sent unchanged.
            HttpUrl server = HttpUrl.parse(DevSettings.getManualServerUrl());
            if (server != null) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(server.scheme()).host(server.host()).port(server.port()).build();
                request = request.newBuilder().url(url).build();
            }
        }
        return chain.proceed(request);
    }
}
