package com.obvalin.msgctenter.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import msgcenter.MessageCenterStub;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.*;

/**
 * Login in its own JVM, since Api caches the access token for the whole process.
 */
public class LoginTest {

    @Test
    public void wrongPasswordFailsAndTheTokenIsReusedAfterLogin() throws Exception {
        MessageCenterStub center = new MessageCenterStub(0, Files.createTempDirectory("center").toFile());
        try {
            JSONObject config = JSON.parseObject(new String(Files.readAllBytes(new File(center.configPath).toPath()), StandardCharsets.UTF_8));
            config.put("password", "wrong");
            File wrong = File.createTempFile("wrong_config", ".json");
            wrong.deleteOnExit();
            Files.write(wrong.toPath(), config.toJSONString().getBytes(StandardCharsets.UTF_8));
            Api.setConfigPath(wrong.getPath());
            try {
                Api.getAccessToken();
                fail("logged in with a wrong password");
            } catch (Exception expected) {
                assertEquals("wrong username or password", expected.getMessage());
            }
            assertNull(Api.sendSms("hi", "13800000001"));

            Api.setConfigPath(center.configPath);
            String token = Api.getAccessToken();
            assertNotNull(Api.sendSms("hi", "13800000001"));
            assertEquals(token, Api.getAccessToken());
            assertEquals(1, center.logins.get());
        } finally {
            center.stop();
        }
    }
}
