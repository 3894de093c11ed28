import com.obvalin.msgctenter.sdk.Api;
import com.obvalin.msgctenter.sdk.Constant;
import com.obvalin.msgctenter.sdk.dto.MsgBody;
import com.obvalin.msgctenter.sdk.dto.MsgInfo;
import com.obvalin.msgctenter.sdk.dto.Receiver;
import com.obvalin.msgctenter.sdk.dto.TemplateInfo;
import com.obvalin.msgctenter.sdk.respon.ResponseData;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A caller of the SDK: run it with the developer_config.json that the stand-in message center wrote.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Api.setConfigPath(args[0]);

        String smsId = Api.sendSms("Your code is 1234", "13800000001,13800000002");
        System.out.println("sendSms -> " + smsId);

        TemplateInfo template = new TemplateInfo();
        template.setTemplateName("welcome");
        template.setTemplateType(Constant.TEMPLATE_TYPE_TEXT);
        template.setContent("Hello {name}");
        ResponseData created = Api.createTemplate(template);
        System.out.println("createTemplate -> " + created.isSuccess() + " " + created.getData());
        System.out.println("sendByTemplateId -> " + Api.sendByTemplateId("13800000001", Long.valueOf(created.getData().toString()), false));

        List<String> phones = new ArrayList<>();
        for (int i = 0; i < 150; i++) {
            phones.add(String.valueOf(13900000000L + i));
        }
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.setChannelType(Constant.MSG_TYPE_MAAP);
        msgInfo.setMsgType(Constant.TEMPLATE_TYPE_TEXT);
        MsgBody body = new MsgBody();
        body.setText("Hello, everyone");
        msgInfo.setMsg(body);
        Receiver receiver = new Receiver();
        receiver.setToUserList(phones);
        msgInfo.setReceiver(receiver);
        ResponseData group = Api.groupSend(msgInfo);
        System.out.println("groupSend to 150 -> " + group.isSuccess() + " " + group.getData());

        ResponseData upload = Api.uploadFileAndThumbImage(new ByteArrayInputStream("a picture".getBytes(StandardCharsets.UTF_8)), "photo.jpg",
                new ByteArrayInputStream("a thumbnail".getBytes(StandardCharsets.UTF_8)), "thumb.jpg", null, 0);
        System.out.println("uploadFileAndThumbImage -> " + upload.isSuccess() + " " + upload.getData());

        ResponseData withdrawn = Api.withdraw(smsId);
        System.out.println("withdraw " + smsId + " -> " + withdrawn.isSuccess());
    }
}
