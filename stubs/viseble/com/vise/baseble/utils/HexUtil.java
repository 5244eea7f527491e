/*
 * Stand-in for ViseBle's hex helper HexUtil: encodeHexStr(bytes) is the bytes as lower-case hex text.
 */
package com.vise.baseble.utils;

public class HexUtil {
    public static String encodeHexStr(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte x : data) {
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }
}
