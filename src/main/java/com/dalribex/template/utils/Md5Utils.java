/*
 * Signs requests by hashing a key, the last URL segment and the parameter values sorted by key,
 * and renders MD5 digests as upper-case hex.
 */
package com.dalribex.template.utils;

import commonlibrary.volley.RequestMap;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * MD5加密
 *
 */
public class Md5Utils {

    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * Keys are used only for sorting and only values are joined: for ".../login" with b=2 and a=1,
     * the hashed text is the key, then "login", then "12".
     */
    public static String signRequest(String url, RequestMap map) {
        String key = "YOUR_SIGN_KEY";
        int lastSlash = url.lastIndexOf("/");
        url = url.substring(lastSlash + 1);
        Map<String, String> params = map.getUrlParams();
        Map<String, String> treeMap = new TreeMap<String, String>(params);
        Set<Map.Entry<String, String>> es = treeMap.entrySet();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : es) {
            sb.append(entry.getValue());
        }
        String sign = key.concat(url).concat(sb.toString());
        return md5(sign);
    }

    /**
     * Returns null for null input or if the digest fails. getBytes() uses the platform's default
     * charset.
     */
    public static String md5(String input) {
        String reStr = null;
        try {
            if (input != null) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] bytes = md.digest(input.getBytes());
                reStr = bytesToHex(bytes).toUpperCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reStr;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成md5字符串
        for (int i = 0; i < bytes.length; i++) {
            md5str.append(byteToHex(bytes[i]));
        }
        return md5str.toString();
    }

    private static String byteToHex(byte b) {
        // Java bytes are signed, so negatives are shifted into 0 to 255: -1 becomes 255, giving
        // high 15 and low 15, which is "ff".
        int value = b;
        if (value < 0) {
            value += 256;
        }
        int high = value / 16;
        int low = value % 16;
        return HEX_DIGITS[high] + HEX_DIGITS[low];
    }

}
