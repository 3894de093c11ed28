/*
 * Static client for a messaging HTTP service. Configuration is read from JSON into one shared
 * DeveloperConfig, each request gets a cached access token, and every endpoint URL is built as
 * domain plus a configured path. Most request methods serialize a DTO with fastjson and go through
 * post, which adds the token as the access_token query parameter and, when enableAes is 1,
 * replaces the body with its AES form. Config must be loaded, from the classpath resource or by
 * setConfigPath, before any call, or getAccessToken throws. Most failures are printed and returned
 * as a ResponseData that carries the exception message instead of being thrown.
 */
package com.obvalin.msgctenter.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obvalin.msgctenter.sdk.dto.MsgBody;
import com.obvalin.msgctenter.sdk.dto.MsgInfo;
import com.obvalin.msgctenter.sdk.dto.PlaceholderTemplate;
import com.obvalin.msgctenter.sdk.dto.Receiver;
import com.obvalin.msgctenter.sdk.dto.TemplateInfo;
import com.obvalin.msgctenter.sdk.respon.ResponseData;
import com.obvalin.msgctenter.sdk.util.AESEncryptUtil;
import com.obvalin.msgctenter.sdk.util.CommonUtils;
import com.obvalin.msgctenter.sdk.util.HttpKit;
import com.obvalin.msgctenter.sdk.util.RSAUtil;
import com.obvalin.msgctenter.sdk.util.SignatureUtil;
import com.obvalin.msgctenter.sdk.util.UploadFileUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class Api {

    /**
     * Shared by every static method. It is replaced wholesale on each load and also serves as the
     * lock object for token refresh.
     */
    private static DeveloperConfig developerConfig;

    /**
     * Epoch millis until which accessToken is reused; the starting value of 0 forces a login on
     * the first call.
     */
    private static long expireTime = 0L;

    private static String accessToken;

    static {
        // Loads developer_config.json from the classpath root when the class initialises; if it is
        // absent, developerConfig stays null until setConfigPath is called.
        InputStream inputStream = Api.class.getClassLoader().getResourceAsStream("developer_config.json");
        if (inputStream != null) {
            try {
                load(inputStream);
            } catch (IOException e) {
                // An I/O failure is only printed, so class initialisation still completes with
                // developerConfig unset.
                e.printStackTrace();
            }
        }
    }

    public static DeveloperConfig getDeveloperConfig() {
        return developerConfig;
    }

    /**
     * 设置配置文件路径 加载配置文件
     */
    public static void setConfigPath(String path) throws IOException {
        // try-with-resources closes the file after load, because load itself never closes the
        // stream it reads.
        try (InputStream inputStream = new FileInputStream(path)) {
            load(inputStream);
        }
    }

    /**
     * 加载配置文件
     *
     * @throws IOException
     */
    private static void load(InputStream inputStream) throws IOException {
        StringBuilder sb = new StringBuilder();
        // Lines are rejoined with newlines so the resource becomes one JSON string; the reader
        // uses the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        // Overwrites the shared config on each call, so a later setConfigPath replaces the values
        // loaded from the classpath.
        developerConfig = JSON.parseObject(sb.toString(), DeveloperConfig.class);
    }

    /**
     * 获取accessToken
     *
     * @throws Exception
     */
    public static String getAccessToken() throws Exception {
        if (developerConfig == null) {
            throw new Exception("developer is null");
        }
        // Locking on the config object lets only one thread log in at a time; the others wait,
        // then see the new expireTime and reuse that token.
        synchronized (developerConfig) {
            // The cached token is trusted until expireTime, with no check against the server.
            if (System.currentTimeMillis() < expireTime) {
                return accessToken;
            }
            // The login request goes to domain + tokenPath with the body from getLoginContent and
            // without an access_token parameter.
            String json = HttpKit.postJson(developerConfig.getDomain() + developerConfig.getTokenPath(), getLoginContent());
            ResponseData responseData = JSON.parseObject(json, ResponseData.class);
            if (!responseData.isSuccess()) {
                throw new Exception(responseData.getMessage());
            }
            // Whatever the server returns as data becomes the token through toString.
            accessToken = responseData.getData().toString();
            // 7000000 ms is 7000 seconds, about 1 h 56 min; after that the next call logs in
            // again.
            expireTime = System.currentTimeMillis() + 7000000;
            return accessToken;
        }
    }

    /**
     * Builds the login body. A JSON holding a fresh random uuid and the configured password is
     * passed to RSAUtil.encrypt with publicRsaKey, and that result is placed beside the plain
     * username. The uuid makes the input differ on every login.
     */
    private static String getLoginContent() throws Exception {
        JSONObject planText = new JSONObject();
        planText.put("uuid", UUID.randomUUID());
        planText.put("password", developerConfig.getPassword());
        String password = RSAUtil.encrypt(planText.toJSONString(), developerConfig.getPublicRsaKey());
        JSONObject req = new JSONObject();
        req.put("username", developerConfig.getUsername());
        req.put("password", password);
        return req.toJSONString();
    }

    /**
     * Common request path: gets or reuses the token, builds domain + path, optionally replaces the
     * body with its AES form, and parses the reply into ResponseData.
     */
    private static ResponseData post(String path, String planText) throws Exception {
        Map<String, String> queryParas = new HashMap<>();
        queryParas.put("access_token", getAccessToken());
        String fullUrl = developerConfig.getDomain() + path;
        // Only enableAes equal to 1 swaps the body for AESEncryptUtil.aesEncrypt output with
        // aesKey; a request to tokenPath keeps its plain body.
        if (developerConfig.getEnableAes() == 1 && !path.equals(developerConfig.getTokenPath())) {
            planText = AESEncryptUtil.aesEncrypt(planText, developerConfig.getAesKey());
        }
        Map<String, String> map = new HashMap<>();
        // The Content-Type header is application/text whether or not the body was AES-processed.
        map.put("Content-Type", "application/text");
        String json = HttpKit.post(fullUrl, queryParas, planText, map);
        ResponseData responseData = JSON.parseObject(json, ResponseData.class);
        // A failed reply is only written to stderr and still returned, so callers must check
        // isSuccess themselves.
        if (!responseData.isSuccess()) {
            System.err.println(responseData.getMessage());
        }
        return responseData;
    }

    /**
     * 5gmc群发 超过100个用户时先上传手机号文件
     */
    public static ResponseData groupSend(MsgInfo msgInfo) {
        try {
            // More than 500,000 (50 * 10000) receivers is refused before any upload.
            if (msgInfo.getReceiver() != null && msgInfo.getReceiver().getToUserList() != null && msgInfo.getReceiver().getToUserList().size() > 50 * 10000) {
                throw new Exception("用户量过大，请分多次发送");
            }
            // Above 100 receivers the list is uploaded as a file and replaced by its URL. For
            // example, with 101 phones, uploadPhone runs, fileUrl is set and toUserList is nulled,
            // which changes the caller's MsgInfo.
            if (msgInfo.getReceiver() != null && msgInfo.getReceiver().getToUserList() != null && msgInfo.getReceiver().getToUserList().size() > 100) {
                String url = uploadPhone(msgInfo.getReceiver().getToUserList());
                msgInfo.getReceiver().setFileUrl(url);
                msgInfo.getReceiver().setToUserList(null);
            }
            return post(developerConfig.getGroupSendPath(), JSON.toJSONString(msgInfo));
        } catch (Exception e) {
            // Any failure lands here, including the size check and the RuntimeException from
            // uploadPhone. It becomes a new ResponseData carrying only the exception message.
            e.printStackTrace();
            ResponseData responseData = new ResponseData();
            responseData.setMessage(e.getMessage());
            return responseData;
        }
    }


    /**
     * 5gmc发送 支持单发和小的群发 ,群发用户数不能超过100
     */
    public static ResponseData point2pointSend(MsgInfo msgInfo) {
        try {
            // At most 100 receivers are allowed here; 101 reaches the catch below and returns an
            // error ResponseData instead of throwing.
            if (msgInfo.getReceiver() != null && msgInfo.getReceiver().getToUserList() != null && msgInfo.getReceiver().getToUserList().size() > 100) {
                throw new RuntimeException("单发接口用户数不能超过100，请调用群发接口");
            }
            return post(developerConfig.getPoint2pointSendPath(), JSON.toJSONString(msgInfo));
        } catch (Exception e) {
            e.printStackTrace();
            ResponseData responseData = new ResponseData();
            responseData.setMessage(e.getMessage());
            return responseData;
        }
    }
    /**
     * Wraps the single phone in a list and sends with no channelId.
     */
    public static String sendByTemplateId(String phone, Long templateId, boolean supportWebChat){
        List<String> phones = new ArrayList<>();
        phones.add(phone);
        return sendByTemplateId(phones,null,templateId,supportWebChat);
    }
    public static String sendByTemplateId(List<String> phones, Long templateId, boolean supportWebChat){
        return sendByTemplateId(phones,null,templateId,supportWebChat);
    }
    /**
     * Builds a message with msgType TEMPLATE_TYPE_WX and channelType MSG_TYPE_MAAP whose body
     * names only the template id. It returns the response data as a string, or null on failure.
     */
    public static String sendByTemplateId(List<String> phones,Long channelId, Long templateId, boolean supportWebChat){
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.setMsgType(Constant.TEMPLATE_TYPE_WX);
        msgInfo.setChannelType(Constant.MSG_TYPE_MAAP);
        msgInfo.setChannelId(channelId);
        MsgBody msgBody = new MsgBody();
        PlaceholderTemplate placeholderTemplate = new PlaceholderTemplate();
        // templateId must be non-null, since toString is called on it.
        placeholderTemplate.setTemplateId(templateId.toString());
        msgBody.setPlaceholderTemplate(placeholderTemplate);
        msgBody.setSupportWebChat(supportWebChat);
        msgInfo.setMsg(msgBody);
        Receiver receiver = new Receiver();
        receiver.setToUserList(phones);
        msgInfo.setReceiver(receiver);
        ResponseData responseData = null;
        // Exactly 100 phones go to groupSend, which uploads only above 100, so the list is still
        // sent inline; 99 or fewer go to point2pointSend.
        if (phones.size() >= 100){
            responseData = groupSend(msgInfo);
        }else {
            responseData = point2pointSend(msgInfo);
        }
        // Any reply whose isSuccess is false, including the error ResponseData built by the send
        // methods' catch blocks, yields null.
        if(responseData == null || !responseData.isSuccess()){
            return null;
        }
        return responseData.getData().toString();
    }



    /**
     * 5gmc撤回消息
     */
    public static ResponseData withdraw(String id) {
        try {
            // The id is sent as the raw body, not wrapped in JSON.
            return post(developerConfig.getWithdrawPath(), id);
        } catch (Exception e) {
            e.printStackTrace();
            ResponseData responseData = new ResponseData();
            responseData.setMessage(e.getMessage());
            return responseData;
        }
    }

    /**
     * Sets the contribution id being replied to and replaces any existing receiver with the single
     * phone, then sends point-to-point. The caller's MsgInfo is modified.
     */
    public static ResponseData reply(String contributionId, String phone, MsgInfo msgInfo) {
        msgInfo.setInReplyToContributionId(contributionId);
        Receiver receiver = new Receiver();
        receiver.setToUserList(Arrays.asList(phone));
        msgInfo.setReceiver(receiver);
        return point2pointSend(msgInfo);
    }

    /**
     * Validation problems return a ResponseData with a message and make no network call.
     */
    public static ResponseData uploadFileAndThumbImage(InputStream inputStream, String fileName, InputStream thumbImageInputStream, String thumbImageName, String contentType,int materialFlag) {
        if (StringUtils.isBlank(fileName)) {
            ResponseData responseData = new ResponseData();
            responseData.setMessage("fileName is null");
            return responseData;
        }
        if (StringUtils.isBlank(contentType)) {
            // A blank contentType is derived from the file name; if that is also blank, the upload
            // is refused.
            contentType = CommonUtils.getContentType(fileName);
            if (StringUtils.isBlank(contentType)) {
                ResponseData responseData = new ResponseData();
                responseData.setMessage("fileName error");
                return responseData;
            }
        }
        try {
            if (thumbImageInputStream != null) {
                // available() is the byte count readable without blocking, which for file and
                // byte-array streams is the remaining size; more than 10240 bytes (10 KiB) is
                // rejected.
                if (thumbImageInputStream.available() > 10240) {
                    ResponseData responseData = new ResponseData();
                    responseData.setMessage("缩略图不能大于10k");
                    return responseData;
                }
                if (StringUtils.isBlank(thumbImageName)) {
                    ResponseData responseData = new ResponseData();
                    responseData.setMessage("thumbImageName is null");
                    return responseData;
                }
            }
            // Whether a thumbnail stream is present picks the endpoint: uploadFilePath when it is
            // null, otherwise uploadFileAndThumbImagePath. The token, content type and
            // materialFlag are formatted into the query string without URL encoding.
            String url = String.format("%s?access_token=%s&type=%s&materialFlag=%s", developerConfig.getDomain() + (thumbImageInputStream == null ? developerConfig.getUploadFilePath() : developerConfig.getUploadFileAndThumbImagePath()), getAccessToken(), contentType,materialFlag);
            String json = UploadFileUtil.upload(url, "file", fileName, inputStream, contentType, thumbImageInputStream, thumbImageName);
            // The upload reply is parsed directly, so it skips post's AES handling and stderr
            // logging.
            return JSON.parseObject(json, ResponseData.class);
        } catch (Exception e) {
            e.printStackTrace();
            ResponseData responseData = new ResponseData();
            responseData.setMessage(e.getMessage());
            return responseData;
        }
    }

    public static ResponseData uploadFile(InputStream inputStream, String fileName, String contentType,int materialFlag) {
        return uploadFileAndThumbImage(inputStream, fileName, null, null, contentType,materialFlag);
    }

    /**
     * A null thumbImage falls back to uploadFile(File, int). Otherwise both streams are closed
     * when the upload returns, and an IOException yields null rather than an error ResponseData.
     */
    public static ResponseData uploadFileAndThumbImage(File file, File thumbImage,int materialFlag){
        try{
            if(thumbImage == null){
                return uploadFile(file,materialFlag);
            }
            try (InputStream inputStream = new FileInputStream(file); InputStream thumbImageInputStream = new FileInputStream(thumbImage)) {
                return uploadFileAndThumbImage(inputStream,file.getName(),thumbImageInputStream,thumbImage.getName(),CommonUtils.getContentType(file.getName()),materialFlag);
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The content type comes from the file's name; a missing file prints the error and returns
     * null.
     */
    public static ResponseData uploadFile(File file,int materialFlag){
        try{
            return uploadFile(new FileInputStream(file),file.getName(),CommonUtils.getContentType(file.getName()),materialFlag);
        }catch (FileNotFoundException e){
            e.printStackTrace();
        }
        return null;
    }

    public static ResponseData createTemplate(TemplateInfo templateInfo) {
        try {
            return post(developerConfig.getCreateTemplatePath(), JSON.toJSONString(templateInfo));
        } catch (Exception e) {
            e.printStackTrace();
            ResponseData responseData = new ResponseData();
            responseData.setMessage(e.getMessage());
            return responseData;
        }
    }

    /**
     * 判断流信息来自5gmc
     *
     * @param sign      签名
     * @param timeStamp 回调请求参数timeStamp
     * @param nonce     回调请求参数nonce
     * @return 如果来自5gmc，返回true
     */
    public static boolean isFrom5gmc(String sign, String timeStamp, String nonce) {
        // Delegates to SignatureUtil.check with the configured token; config must be loaded first.
        return SignatureUtil.check(sign, timeStamp, nonce, developerConfig.getToken());
    }

    /**
     * 根据配置加密密文
     */
    public static String encode(String planTxt) {
        // With AES off the text is returned unchanged; an encryption error is printed and yields
        // null rather than an exception.
        if (!developerConfig.isEnableAes()) {
            return planTxt;
        }
        try {
            return AESEncryptUtil.aesEncrypt(planTxt, developerConfig.getAesKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据配置解密密文
     */
    public static String decode(String content) {
        // Mirrors encode: the content is unchanged when AES is off, and a decryption error yields
        // null.
        if (!developerConfig.isEnableAes()) {
            return content;
        }
        try {
            return AESEncryptUtil.aesDecrypt(content, developerConfig.getAesKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 上传手机号至5GMC并返回手机号文件地址
     */
    public static String  uploadPhone(List<String> phones) {
        // Joins the phones with newlines and no trailing newline, so [a, b] becomes a\nb; 9 chars
        // per phone is only the initial buffer size.
        StringBuffer buffer = new StringBuffer(phones.size() * 9);
        for (String phone : phones) {
            if (buffer.length() > 0) {
                buffer.append("\n");
            }
            buffer.append(phone);
        }
        // getBytes uses the platform default charset.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer.toString().getBytes());
        // Uploaded as phones.txt with materialFlag 0 and a null contentType, so the type is
        // derived from the .txt name.
        ResponseData data = Api.uploadFile(byteArrayInputStream, "phones.txt", null,0);
        // Unlike most methods here, this throws on failure; groupSend catches it.
        if (!data.isSuccess()) {
            throw new RuntimeException(data.getMessage());
        }
        // Expects data to be a JSON object with a url field.
        JSONObject jsonObject = (JSONObject) data.getData();
        return jsonObject.getString("url");
    }

    /**
     * 获取用户信息
     *
     * @param code 登录凭证
     * @return 用户信息
     */
    public static ResponseData getUserInfo(String code) {
        try {
            // The code is sent as the raw body.
            return post(developerConfig.getUserInfoPath(),code);
        } catch (Exception e) {
            e.printStackTrace();
            ResponseData responseData = new ResponseData();
            responseData.setMessage(e.getMessage());
            return responseData;
        }
    }

    /**
     * 获取用户手机号
     *
     * @param idCard 身份证号
     * @param realName 姓名
     * @return 手机号
     */
    public static ResponseData getUserPhone(String idCard, String realName){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("idCard",idCard);
        jsonObject.put("realName",realName);
        try {
            // This path is fixed in code rather than taken from DeveloperConfig.
            return post("/msgcenter/recontact/getPhone",jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            ResponseData responseData = new ResponseData();
            responseData.setMessage(e.getMessage());
            return responseData;
        }
    }
    public static String sendSms(String content,String phone){
        return sendSms(content,phone,null);
    }
    /**
     * phone may be a comma-separated list, and each piece becomes one receiver, so more than 100
     * pieces fail the point2pointSend limit. Returns the data as a string on success, otherwise
     * null.
     */
    public static String sendSms(String content,String phone,String msgId){
        MsgInfo msgInfo = new MsgInfo();
        msgInfo.setChannelType(Constant.MSG_TYPE_MOBILE);
        Receiver receiver = new Receiver();
        List<String> phones = Arrays.asList(phone.split(","));
        receiver.setToUserList(phones);
        msgInfo.setReceiver(receiver);
        msgInfo.setMsgType(Constant.TEMPLATE_TYPE_TEXT);
        MsgBody msgBody = new MsgBody();
        msgBody.setText(content);
        msgInfo.setMsg(msgBody);
        msgInfo.setMessageId(msgId);
        ResponseData responseData = point2pointSend(msgInfo);
        if(responseData.isSuccess()){
            return responseData.getData().toString();
        }
        return null;
    }
}
