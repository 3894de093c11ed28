package com.obvalin.msgctenter.sdk;

import com.alibaba.fastjson.JSONObject;
import com.obvalin.msgctenter.sdk.dto.MsgBody;
import com.obvalin.msgctenter.sdk.dto.MsgInfo;
import com.obvalin.msgctenter.sdk.dto.Receiver;
import com.obvalin.msgctenter.sdk.dto.TemplateInfo;
import com.obvalin.msgctenter.sdk.respon.ResponseData;
import msgcenter.MessageCenterStub;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Every job that talks to the message center, through Api over HTTP against the stand-in.
 */
public class MessageCenterTest {

    private static MessageCenterStub center;

    @BeforeClass
    public static void startCenter() throws Exception {
        center = new MessageCenterStub(0, Files.createTempDirectory("center").toFile());
        Api.setConfigPath(center.configPath);
    }

    @AfterClass
    public static void stopCenter() {
        center.stop();
    }

    private static MsgInfo textMessage(String text, List<String> phones) {
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.setChannelType(Constant.MSG_TYPE_MAAP);
        msgInfo.setMsgType(Constant.TEMPLATE_TYPE_TEXT);
        MsgBody body = new MsgBody();
        body.setText(text);
        msgInfo.setMsg(body);
        Receiver receiver = new Receiver();
        receiver.setToUserList(phones);
        msgInfo.setReceiver(receiver);
        return msgInfo;
    }

    private static List<String> phones(int count) {
        List<String> phones = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            phones.add(String.valueOf(13900000000L + i));
        }
        return phones;
    }

    private static InputStream bytes(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    static long openFiles() {
        return ((com.sun.management.UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
    }

    private static JSONObject received(ResponseData reply) {
        assertTrue(reply.getMessage(), reply.isSuccess());
        return center.messages.get(reply.getData().toString());
    }

    @Test
    public void point2pointSendDeliversTheMessage() {
        JSONObject sent = received(Api.point2pointSend(textMessage("你好", Arrays.asList("13800000001", "13800000002"))));
        assertEquals(Arrays.asList("13800000001", "13800000002"), sent.get("recipients"));
        assertEquals("你好", sent.getJSONObject("msg").getString("text"));
    }

    @Test
    public void groupSendOfMoreThan100UploadsThePhonesAsAFile() {
        MsgInfo msgInfo = textMessage("hello all", phones(150));
        JSONObject sent = received(Api.groupSend(msgInfo));
        assertEquals(phones(150), sent.get("recipients"));
        assertNotNull(sent.getJSONObject("receiver").getString("fileUrl"));
        assertNull(sent.getJSONObject("receiver").get("toUserList"));

        String uploadPath = Api.getDeveloperConfig().getUploadFilePath();
        Api.getDeveloperConfig().setUploadFilePath("/material/none");
        try {
            String refusal = Api.uploadFile(bytes("13800000001"), "phones.txt", null, 0).getMessage();
            assertEquals(refusal, Api.groupSend(textMessage("hello all", phones(101))).getMessage());
        } finally {
            Api.getDeveloperConfig().setUploadFilePath(uploadPath);
        }
    }

    @Test
    public void createTemplateThenSendByTemplateIdInEachForm() {
        TemplateInfo template = new TemplateInfo();
        template.setTemplateName("welcome");
        template.setTemplateType(Constant.TEMPLATE_TYPE_TEXT);
        template.setContent("Hello {name}");
        ResponseData created = Api.createTemplate(template);
        assertTrue(created.isSuccess());
        assertEquals("Hello {name}", center.templates.get(created.getData().toString()).getString("content"));
        Long templateId = Long.valueOf(created.getData().toString());

        JSONObject one = center.messages.get(Api.sendByTemplateId("13800000001", templateId, true));
        assertEquals(Collections.singletonList("13800000001"), one.get("recipients"));
        assertEquals(templateId.toString(), one.getJSONObject("msg").getJSONObject("placeholderTemplate").getString("templateId"));
        assertTrue(one.getJSONObject("msg").getBoolean("supportWebChat"));
        assertEquals(2, center.messages.get(Api.sendByTemplateId(phones(2), templateId, false)).getJSONArray("recipients").size());
        JSONObject hundred = center.messages.get(Api.sendByTemplateId(phones(100), 7L, templateId, false));
        assertEquals(100, hundred.getJSONArray("recipients").size());
        assertEquals(7L, hundred.getLongValue("channelId"));

        assertNull(Api.sendByTemplateId("13800000001", templateId + 1000, false));
    }

    @Test
    public void sendSmsSplitsTheNumbersAndKeepsTheMessageId() {
        JSONObject sent = center.messages.get(Api.sendSms("code 1234", "13800000001,13800000002", "m-1"));
        assertEquals(Arrays.asList("13800000001", "13800000002"), sent.get("recipients"));
        assertEquals(3, sent.getIntValue("channelType"));
        assertEquals("m-1", sent.getString("messageId"));
        assertNotNull(Api.sendSms("code 5678", "13800000003"));
    }

    @Test
    public void replyAnswersOneNumberInTheContribution() {
        JSONObject sent = received(Api.reply("contribution-9", "13800000001", textMessage("thanks", phones(3))));
        assertEquals("contribution-9", sent.getString("inReplyToContributionId"));
        assertEquals(Collections.singletonList("13800000001"), sent.get("recipients"));
    }

    @Test
    public void withdrawMarksTheMessageOnceAndRefusesUnknownIds() {
        String id = Api.sendSms("oops", "13800000001");
        assertTrue(Api.withdraw(id).isSuccess());
        assertTrue(center.withdrawn.contains(id));
        assertFalse(Api.withdraw(id).isSuccess());
        assertFalse(Api.withdraw("no-such-id").isSuccess());
    }

    @Test
    public void uploadsStoreTheFileAndThumbnail() throws Exception {
        ResponseData plain = Api.uploadFile(bytes("voice bytes"), "hello.mp3", null, 0);
        assertTrue(plain.getMessage(), plain.isSuccess());
        assertArrayEquals("voice bytes".getBytes(StandardCharsets.UTF_8), center.files.get(((JSONObject) plain.getData()).getString("url")));

        JSONObject both = (JSONObject) Api.uploadFileAndThumbImage(bytes("picture"), "photo.png", bytes("thumb"), "thumb.jpg", null, 1).getData();
        assertArrayEquals("thumb".getBytes(StandardCharsets.UTF_8), center.files.get(both.getString("thumbImageUrl")));

        File file = File.createTempFile("video", ".mp4");
        File thumb = File.createTempFile("thumb", ".jpg");
        file.deleteOnExit();
        thumb.deleteOnExit();
        Files.write(file.toPath(), "video".getBytes(StandardCharsets.UTF_8));
        Files.write(thumb.toPath(), "small".getBytes(StandardCharsets.UTF_8));
        JSONObject fromFiles = (JSONObject) Api.uploadFileAndThumbImage(file, thumb, 0).getData();
        assertArrayEquals("video".getBytes(StandardCharsets.UTF_8), center.files.get(fromFiles.getString("url")));
        assertNotNull(center.files.get(fromFiles.getString("thumbImageUrl")));
        assertTrue(Api.uploadFile(file, 0).isSuccess());

        long open = openFiles();
        for (int i = 0; i < 20; i++) {
            assertNull(Api.uploadFileAndThumbImage(file, new File(thumb.getPath() + ".missing"), 0));
        }
        assertTrue(openFiles() - open < 10);
    }

    @Test
    public void getUserInfoAndPhoneFindTheUserOrFail() {
        ResponseData info = Api.getUserInfo("code-bob");
        assertEquals("13800000002", ((JSONObject) info.getData()).getString("phone"));
        assertFalse(Api.getUserInfo("no-such-code").isSuccess());
        assertEquals("13800000001", Api.getUserPhone("110101199001010011", "Alice Zhang").getData());
        assertFalse(Api.getUserPhone("110101199001010011", "Bob Li").isSuccess());
    }

    @Test
    public void sendsOverTheirLimitsAreRefusedBeforeReachingTheCenter() {
        int before = center.messages.size();
        ResponseData refused = Api.point2pointSend(textMessage("too many", phones(101)));
        assertFalse(refused.isSuccess());
        assertNotNull(refused.getMessage());
        assertEquals(before, center.messages.size());
    }

    @Test
    public void badUploadsAreRefusedBeforeAnyUpload() {
        int before = center.files.size();
        assertEquals("fileName is null", Api.uploadFile(bytes("x"), " ", null, 0).getMessage());
        assertEquals("fileName error", Api.uploadFile(bytes("x"), "notes.unknown", null, 0).getMessage());
        ResponseData bigThumb = Api.uploadFileAndThumbImage(bytes("x"), "photo.jpg", new ByteArrayInputStream(new byte[10241]), "thumb.jpg", null, 0);
        assertFalse(bigThumb.isSuccess());
        assertEquals("缩略图不能大于10k", bigThumb.getMessage());
        assertEquals(before, center.files.size());
    }
}
