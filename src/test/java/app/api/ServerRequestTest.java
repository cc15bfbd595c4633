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

import org.junit.After;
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

    @After
    public void stopServer() {
        StandInServer.stop();
    }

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
}
