/*
 * Stand-in for the obfuscated ViseBle hex helper com.vise.baseble.b.e: c(bytes) is the bytes as
 * lower-case hex text.
 */
package com.vise.baseble.b;

public class e {
    public static String c(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte x : data) {
            sb.append(String.format("%02x", x & 0xFF));
        }
        return sb.toString();
    }
}
