package app.helper;

/** Addresses of the agreement pages and of the image, video and live resources. */
public final class AgreementUrls {

    private AgreementUrls() {
    }

    /**
     * Every agreement page shares this prefix.
     */
    private static final String AGREEMENT = "https://www.app.example/agreement/";

    public static final String PRIVACY_URL = AGREEMENT + "privacy.html";
    /**
     * These names are aliases of one value.
     */
    public static final String PRIVACY_POLICY_URL = PRIVACY_URL;
    public static final String privacyUrl = PRIVACY_URL;

    public static final String USER_AGREEMENT_URL = AGREEMENT + "user.html";
    public static final String USER_AGREEMENT = USER_AGREEMENT_URL;
    public static final String USER_PROTOCOL_URL = USER_AGREEMENT_URL;
    public static final String userAgreementUrl = USER_AGREEMENT_URL;
    public static final String userAgreement = USER_AGREEMENT_URL;

    /**
     * All the VIP and member names below refer to this one page.
     */
    public static final String VIP_AGREEMENT_URL = AGREEMENT + "vip.html";
    public static final String VIP_AGREEMENT = VIP_AGREEMENT_URL;
    public static final String VIP_PROTOCOL_URL = VIP_AGREEMENT_URL;
    public static final String VIP = VIP_AGREEMENT_URL;
    public static final String MEMBER_AGREEMENT_URL = VIP_AGREEMENT_URL;
    public static final String MEMBER_PROTOCOL = VIP_AGREEMENT_URL;
    public static final String vipAgreementUrl = VIP_AGREEMENT_URL;

    /** Prefix of the short-video paths the server returns. */
    public static final String BASE_URL = "https://res.app.example/";
    /** Prefix of the cover image paths the server returns. */
    public static final String imageBaseUrl = "https://img.app.example/";
    /** Prefix of the course video paths the server returns. */
    public static final String VIDEO_BASE_URL = "https://video.app.example/";

    /**
     * Fixed RTMP stream addresses.
     */
    public static final String LIVE_URL_1 = "rtmp://live.app.example/live/room1";
    public static final String LIVE_URL_2 = "rtmp://live.app.example/live/room2";
}
