/*
 * Wraps AESEncryptUtil so callers pass a secret string: each call derives the AES key from the
 * secret, then encrypts or decrypts.
 */
package com.obvalin.msgctenter.sdk.util;

import com.alibaba.fastjson.JSON;

public class SecretUtil {
    public static String encode(String plantText, String secret) throws Exception {
	return AESEncryptUtil.aesEncrypt(plantText, AESEncryptUtil.getAESKey(secret));
    }

    /**
     * Serializes req to JSON with fastjson first, so the typed decode overload can rebuild it.
     */
    public static String encode(Object req, String secret) throws Exception {
	return encode(JSON.toJSONString(req), secret);
    }

    public static String decode(String encrypt, String secret) throws Exception {
	return AESEncryptUtil.aesDecrypt(encrypt, AESEncryptUtil.getAESKey(secret));
    }

    /**
     * Decrypts, then parses the text as JSON into type; failures in either step propagate as
     * exceptions.
     */
    public static <T> T decode(String encrypt, String secret, Class<T> type) throws Exception {
	String plantText = decode(encrypt, secret);
	return JSON.parseObject(plantText, type);
    }
}
