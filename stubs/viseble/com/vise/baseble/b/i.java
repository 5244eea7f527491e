/*
 * Stand-in for the obfuscated ViseBle string helper com.vise.baseble.b.i: a(s) is "null or empty".
 */
package com.vise.baseble.b;

public class i {
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
