package com.obvalin.msgctenter.sdk;

import com.obvalin.msgctenter.sdk.dto.TemplateInfo;
import com.obvalin.msgctenter.sdk.util.SecretUtil;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import static org.junit.Assert.*;

/**
 * Jobs that need no message center. Each test class runs in its own JVM, so Api here starts from the
 * test resource developer_config.json (enableAes 1).
 */
public class CryptoTest {

    @Test
    public void secretUtilRoundTripsTextAndObjectsAndNeedsTheSameSecret() throws Exception {
        String cipher = SecretUtil.encode("你好 hello", "my secret");
        assertNotEquals("你好 hello", cipher);
        assertEquals("你好 hello", SecretUtil.decode(cipher, "my secret"));
        String wrong;
        try {
            wrong = SecretUtil.decode(cipher, "other secret");
        } catch (Exception e) {
            wrong = null;
        }
        assertNotEquals("你好 hello", wrong);

        TemplateInfo info = new TemplateInfo();
        info.setTemplateName("welcome");
        info.setTemplateType(Constant.TEMPLATE_TYPE_TEXT);
        TemplateInfo back = SecretUtil.decode(SecretUtil.encode(info, "s"), "s", TemplateInfo.class);
        assertEquals("welcome", back.getTemplateName());
        assertEquals(Constant.TEMPLATE_TYPE_TEXT, back.getTemplateType());
    }

    @Test
    public void encodeAndDecodeFollowTheConfiguration() throws Exception {
        // Loaded from the classpath when Api was first used: AES on.
        String cipher = Api.encode("消息 text");
        assertNotEquals("消息 text", cipher);
        assertEquals("消息 text", Api.decode(cipher));
        assertNull(Api.decode("not cipher text"));

        String config = useConfig("{\"enableAes\":0}");
        assertEquals("消息 text", Api.encode("消息 text"));
        assertEquals("消息 text", Api.decode("消息 text"));

        long open = MessageCenterTest.openFiles();
        for (int i = 0; i < 20; i++) {
            Api.setConfigPath(config);
        }
        assertTrue(MessageCenterTest.openFiles() - open < 10);
    }

    @Test
    public void isFrom5gmcChecksTheSortedSha1Signature() throws Exception {
        useConfig("{\"token\":\"callback-token\"}");
        String[] parts = {"callback-token", "1700000000", "nonce42"};
        Arrays.sort(parts);
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(String.join("", parts).getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02x", b));
        }
        assertTrue(Api.isFrom5gmc(sign.toString(), "1700000000", "nonce42"));
        assertFalse(Api.isFrom5gmc(sign.toString(), "1700000000", "nonce43"));
    }

    private static String useConfig(String json) throws Exception {
        File config = File.createTempFile("developer_config", ".json");
        config.deleteOnExit();
        Files.write(config.toPath(), json.getBytes(StandardCharsets.UTF_8));
        Api.setConfigPath(config.getPath());
        return config.getPath();
    }
}
