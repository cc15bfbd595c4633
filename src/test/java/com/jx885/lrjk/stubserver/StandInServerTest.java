package com.jx885.lrjk.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The server stand-in over HTTP: device login, a page of questions, a wrong answer in the error book. */
public class StandInServerTest {
    private String base;
    private String token;

    @Before
    public void setUp() {
        base = StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private JsonObject post(String path, String json) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(base + path.substring(1)).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            con.setRequestProperty("Authorization", token);
        }
        try (OutputStream os = con.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        String text = new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void wrongAnswerOfFetchedQuestionCountsInErrorBook() throws Exception {
        JsonObject login = post("/lrjkapp/user/deviceLogin/abc/42",
                "{\"result\":\"{\\\"androidId\\\":\\\"device-1\\\"}\",\"timestamp\":\"1\"}");
        assertEquals(200, login.get("code").getAsInt());
        token = login.getAsJsonObject("body").get("accessToken").getAsString();

        JsonObject page = post("/lrjkapp/classifyQuestion/queryQuestion",
                "{\"classifyIds\":[\"c101\"],\"pageNum\":1,\"pageSize\":30,\"questionType\":3}").getAsJsonObject("body");
        assertEquals(30, page.getAsJsonArray("records").size());
        assertTrue(page.get("total").getAsInt() > 30);
        JsonObject first = page.getAsJsonArray("records").get(0).getAsJsonObject();

        post("/lrjkapp/recordCollect/saveQuestionRecord", "{\"questionId\":" + first.get("jkbdId").getAsString()
                + ",\"questionId2\":\"" + first.get("id").getAsString() + "\",\"choose\":8,\"isRight\":0,\"subject\":1}");
        JsonObject count = post("/lrjkapp/errorCollect/queryCount", "{\"carType\":1,\"subject\":1,\"type\":0}");
        assertEquals("1", count.get("body").getAsString());
    }
}
