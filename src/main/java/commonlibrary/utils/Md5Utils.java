package commonlibrary.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import commonlibrary.volley.RequestMap;

public class Md5Utils {

    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The request token: md5Hex of path + "?" + the params present now, as key=value sorted by key
     * and joined with "&" (a null value counts as "", a "token" key is left out). Params put later
     * are not signed.
     */
    public static String signRequest(String path, RequestMap params) {
        StringBuilder text = new StringBuilder(path).append('?');
        String separator = "";
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"token".equals(e.getKey())) {
                text.append(separator).append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
                separator = "&";
            }
        }
        return md5Hex(text.toString());
    }
}
