package com.obvalin.msgctenter.sdk.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CommonUtils {

    private static final Map<String, String> CONTENT_TYPES = new HashMap<>();

    static {
        String[][] types = {{"txt", "text/plain"}, {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"},
                {"gif", "image/gif"}, {"bmp", "image/bmp"}, {"mp3", "audio/mpeg"}, {"amr", "audio/amr"}, {"wav", "audio/wav"},
                {"m4a", "audio/mp4"}, {"aac", "audio/aac"}, {"mp4", "video/mp4"}, {"3gp", "video/3gpp"}, {"avi", "video/x-msvideo"}};
        for (String[] type : types) {
            CONTENT_TYPES.put(type[0], type[1]);
        }
    }

    /**
     * The MIME type for the file name's extension, or null when the extension is unknown.
     */
    public static String getContentType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? null : CONTENT_TYPES.get(fileName.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
