package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jx885.library.BaseApp;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.lrjk.cg.model.BaseResponse;
import com.jx885.lrjk.cg.model.dto.UserVo;
import com.jx885.lrjk.cg.model.vo.CommonVo;
import com.jx885.lrjk.stubserver.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.common.HttpRequest;
import app.common.JsonUtils;

/**
 * A request built the way ApiClient builds them: the developer server setting (type 3, address
 * entered by hand) points every ApiPaths host at the local server stand-in, HttpRequest posts the
 * JSON body, and the answer's envelope is read into the data class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ServerRequestTest {

    // ApiPaths reads the server setting once, when it is first used, so the stand-in started by
    // the first test serves every test of this class.
    @Test
    public void deviceLoginReachesTheServerSetByHandAndIsReadIntoUserVo() {
        String base = StandInServer.start();
        BaseDefaultPreferences.setServerType(3);
        BaseDefaultPreferences.setEditService(base);

        // ApiClient.loginDevice: buildUrl(deviceLoginPath) + "/" + uuid + "/" + random, the device
        // JSON under "result"
        String url = ApiPaths.logHostUrl + ApiPaths.deviceLoginPath + "/" + UUID.randomUUID() + "/" + 7L;
        assertTrue(url, url.startsWith(base));

        CommonVo.DeviceVo device = new CommonVo.DeviceVo("android-id-1", "", "imei-1", "com.jx885.lrjk",
                "android-2.14.0", "official", "", "", "");
        final String[] answer = new String[1];
        Map<String, String> body = new HashMap<>();
        body.put("result", JsonUtils.toJsonOrEmpty(device));
        body.put("timestamp", "" + System.currentTimeMillis());
        HttpRequest.createDefault().setUrl(url).setHeaders(new HashMap<>()).setJsonBody(JsonUtils.toJsonOrEmpty(body))
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        answer[0] = response;
                    }

                    @Override
                    public void onFailure2(String errMsg) {
                        answer[0] = "failed: " + errMsg;
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }

        BaseResponse envelope = BaseResponse.resolve(answer[0]);
        assertNotNull(answer[0], envelope);
        assertEquals(200, envelope.getCode());
        UserVo user = JsonUtils.convertObject(envelope.getBody(), UserVo.class);
        assertTrue(user.getAccessToken().length() > 0);
        assertEquals(StandInServer.userIdOfDevice("android-id-1"), user.getUser().getId());
    }

    /** Callers override the failure step as onFailure2, onFailure or onFail: each must be told. */
    @Test
    public void anUnknownPathReachesTheOnFailureOverrideWithTheHttpCode() {
        String base = StandInServer.start();
        BaseDefaultPreferences.setServerType(3);
        BaseDefaultPreferences.setEditService(base);

        final String[] failure = new String[1];
        final int[] code = new int[1];
        HttpRequest.createDefault().setUrl(ApiPaths.lrjkHostUrl + "/lrjkapp/no/such/path")
                .setHeaders(new HashMap<>()).setGetMethod()
                .execute(new HttpRequest.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        failure[0] = "success: " + response;
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        failure[0] = errMsg;
                    }

                    @Override
                    public void onError(int c, String errMsg) {
                        code[0] = c;
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        while (code[0] == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }

        assertEquals(404, code[0]);
        assertNotNull(failure[0]);
        assertTrue(failure[0], !failure[0].startsWith("success"));
    }

    /** The global interceptor (App sets one for every client) is on the network request's client too. */
    @Test
    public void theGlobalInterceptorSeesANetworkRequest() {
        String base = StandInServer.start();
        BaseDefaultPreferences.setServerType(3);
        BaseDefaultPreferences.setEditService(base);

        final String[] seen = new String[1];
        final int[] code = new int[1];
        HttpRequest.setInterceptor(chain -> {
            seen[0] = chain.request().url().encodedPath();
            return chain.proceed(chain.request());
        });
        try {
            HttpRequest.createNetworkRequest().setUrl(ApiPaths.lrjkHostUrl + "/lrjkapp/no/such/path")
                    .setHeaders(new HashMap<>()).setGetMethod()
                    .execute(new HttpRequest.HttpCallback() {
                        @Override
                        public void onSuccess(String response) {
                            code[0] = 200;
                        }

                        @Override
                        public void onError(int c, String errMsg) {
                            code[0] = c;
                        }
                    });
            long end = System.currentTimeMillis() + 10000;
            while (code[0] == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.yield();
            }
        } finally {
            HttpRequest.setInterceptor(null);
        }

        assertEquals("/lrjkapp/no/such/path", seen[0]);
    }
}
