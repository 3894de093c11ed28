package com.obvalin.msgctenter.sdk.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Uploads a file, and optionally its thumbnail, in one multipart/form-data POST.
 */
public class UploadFileUtil {

    public static String upload(String url, String fieldName, String fileName, InputStream in, String contentType, InputStream thumbImage, String thumbImageName) throws Exception {
        String boundary = UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            writePart(out, boundary, fieldName, fileName, contentType, in);
            if (thumbImage != null) {
                writePart(out, boundary, "thumbImage", thumbImageName, "application/octet-stream", thumbImage);
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        return HttpKit.readReply(conn);
    }

    private static void writePart(OutputStream out, String boundary, String name, String fileName, String contentType, InputStream in) throws Exception {
        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: " + contentType + "\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(HttpKit.readAll(in));
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }
}
