/*
 * A stand-in for the message center, written from the SDK's calls; not the real server, which
 * commands phones and carriers. It keeps one developer account, its messages, files and templates in
 * memory and answers the SDK's paths over real HTTP on 127.0.0.1. Users come from stubs/users.json.
 */
package msgcenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageCenterStub {

    static final String TOKEN_PATH = "/sys/developer/login";
    static final String POINT_PATH = "/msg/point2pointSend";
    static final String GROUP_PATH = "/msg/groupSend";
    static final String UPLOAD_PATH = "/material/upload";
    static final String UPLOAD_THUMB_PATH = "/material/uploadWithThumb";
    static final String WITHDRAW_PATH = "/msg/withdraw";
    static final String TEMPLATE_PATH = "/template/create";
    static final String USER_INFO_PATH = "/sys/developer/sso/getUserInfo";
    static final String PHONE_PATH = "/msgcenter/recontact/getPhone";

    public final String configPath;
    public final AtomicInteger logins = new AtomicInteger();
    /** Sent messages by id, each with the resolved "recipients" added. */
    public final Map<String, JSONObject> messages = new ConcurrentHashMap<>();
    /** Uploaded files by url. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> templates = new ConcurrentHashMap<>();
    public final Set<String> withdrawn = ConcurrentHashMap.newKeySet();
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    private final AtomicLong ids = new AtomicLong(1000);
    private final HttpServer server;
    private final String base;
    private final PrivateKey privateKey;
    private final String username = "developer";
    private final String password = UUID.randomUUID().toString();
    private final String aesKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);

    public MessageCenterStub(int port, File folder) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        privateKey = pair.getPrivate();
        JSONObject config = new JSONObject(true);
        config.put("domain", base);
        config.put("username", username);
        config.put("password", password);
        config.put("token", UUID.randomUUID().toString());
        config.put("aesKey", aesKey);
        config.put("publicRsaKey", Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
        config.put("enableAes", 1);
        config.put("tokenPath", TOKEN_PATH);
        config.put("point2pointSendPath", POINT_PATH);
        config.put("groupSendPath", GROUP_PATH);
        config.put("uploadFilePath", UPLOAD_PATH);
        config.put("uploadFileAndThumbImagePath", UPLOAD_THUMB_PATH);
        config.put("withdrawPath", WITHDRAW_PATH);
        config.put("createTemplatePath", TEMPLATE_PATH);
        folder.mkdirs();
        File file = new File(folder, "developer_config.json");
        Files.write(file.toPath(), JSON.toJSONString(config, true).getBytes(StandardCharsets.UTF_8));
        configPath = file.getPath();
        server.createContext("/", this::handle);
        server.start();
    }

    /** Arguments: port (0 = any free one) and the folder that gets developer_config.json. */
    public static void main(String[] args) throws Exception {
        MessageCenterStub stub = new MessageCenterStub(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("message center stand-in on " + stub.base + ", config in " + stub.configPath);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply = new JSONObject(true);
        try {
            Object data = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders().getFirst("Content-Type"), readAll(exchange.getRequestBody()));
            reply.put("success", true);
            reply.put("message", "ok");
            reply.put("data", data);
        } catch (Exception e) {
            reply.put("success", false);
            reply.put("message", e.getMessage());
        }
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }

    private Object answer(String path, String query, String contentType, byte[] body) throws Exception {
        if (path.equals(TOKEN_PATH)) {
            return login(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
        }
        Matcher token = Pattern.compile("(?:^|&)access_token=([^&]*)").matcher(query == null ? "" : query);
        if (!token.find() || !accessTokens.contains(URLDecoder.decode(token.group(1), "UTF-8"))) {
            throw new Exception("invalid access_token");
        }
        if (path.equals(UPLOAD_PATH) || path.equals(UPLOAD_THUMB_PATH)) {
            return upload(path.equals(UPLOAD_THUMB_PATH), contentType, body);
        }
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"));
        String text = new String(aes.doFinal(Base64.getDecoder().decode(body)), StandardCharsets.UTF_8);
        switch (path) {
            case POINT_PATH:
            case GROUP_PATH:
                return send(path, JSON.parseObject(text));
            case WITHDRAW_PATH:
                if (!messages.containsKey(text) || !withdrawn.add(text)) {
                    throw new Exception("unknown or already withdrawn message " + text);
                }
                return text;
            case TEMPLATE_PATH:
                String id = String.valueOf(ids.incrementAndGet());
                templates.put(id, JSON.parseObject(text));
                return id;
            case USER_INFO_PATH:
                return user("code", text, null, null);
            case PHONE_PATH:
                JSONObject person = JSON.parseObject(text);
                return user("idCard", person.getString("idCard"), "realName", person.getString("realName")).getString("phone");
            default:
                throw new Exception("no such path " + path);
        }
    }

    private String login(JSONObject request) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        JSONObject plain = JSON.parseObject(new String(rsa.doFinal(Base64.getDecoder().decode(request.getString("password"))), StandardCharsets.UTF_8));
        if (!username.equals(request.getString("username")) || !password.equals(plain.getString("password"))) {
            throw new Exception("wrong username or password");
        }
        logins.incrementAndGet();
        String accessToken = UUID.randomUUID().toString();
        accessTokens.add(accessToken);
        return accessToken;
    }

    private String send(String path, JSONObject msgInfo) throws Exception {
        JSONObject receiver = msgInfo.getJSONObject("receiver");
        List<String> recipients = new ArrayList<>();
        if (receiver != null && receiver.getJSONArray("toUserList") != null) {
            recipients.addAll(receiver.getJSONArray("toUserList").toJavaList(String.class));
        }
        if (receiver != null && receiver.getString("fileUrl") != null) {
            byte[] phones = files.get(receiver.getString("fileUrl"));
            if (phones == null) {
                throw new Exception("unknown fileUrl");
            }
            recipients.addAll(Arrays.asList(new String(phones, StandardCharsets.UTF_8).split("\n")));
        }
        if (recipients.isEmpty()) {
            throw new Exception("no recipients");
        }
        JSONObject msg = msgInfo.getJSONObject("msg") == null ? new JSONObject() : msgInfo.getJSONObject("msg");
        JSONObject template = msg.getJSONObject("placeholderTemplate");
        if (template != null && !templates.containsKey(template.getString("templateId"))) {
            throw new Exception("unknown template " + template.getString("templateId"));
        }
        String id = String.valueOf(ids.incrementAndGet());
        msgInfo.put("recipients", recipients);
        messages.put(id, msgInfo);
        System.out.println(path + " id=" + id + " channelType=" + msgInfo.get("channelType") + " msgType=" + msgInfo.get("msgType")
                + " recipients=" + recipients.size() + " " + (template != null ? "templateId=" + template.getString("templateId") : "text=" + msg.getString("text"))
                + " inReplyTo=" + msgInfo.get("inReplyToContributionId"));
        return id;
    }

    /** Stores each part of a multipart body under its own url; answers the file's url. */
    private JSONObject upload(boolean withThumb, String contentType, byte[] body) throws Exception {
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        JSONObject urls = new JSONObject(true);
        Pattern disposition = Pattern.compile("name=\"([^\"]*)\"; filename=\"([^\"]*)\"");
        for (String part : raw.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher m = disposition.matcher(part);
            if (headEnd < 0 || !m.find() || m.start() > headEnd) {
                continue;
            }
            String url = base + "/files/" + ids.incrementAndGet() + "/" + m.group(2);
            files.put(url, part.substring(headEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            urls.put(m.group(1).equals("file") ? "url" : m.group(1) + "Url", url);
        }
        if (!urls.containsKey("url") || (withThumb && !urls.containsKey("thumbImageUrl"))) {
            throw new Exception(withThumb ? "file and thumbImage are required" : "file is required");
        }
        return urls;
    }

    private JSONObject user(String key, String value, String key2, String value2) throws Exception {
        JSONArray users = JSON.parseArray(new String(Files.readAllBytes(Paths.get("stubs", "users.json")), StandardCharsets.UTF_8));
        for (JSONObject user : users.toJavaList(JSONObject.class)) {
            if (user.getString(key).equals(value) && (key2 == null || user.getString(key2).equals(value2))) {
                return user;
            }
        }
        throw new Exception("no such user");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
