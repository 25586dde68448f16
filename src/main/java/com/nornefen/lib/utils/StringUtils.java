/*
 * Joins two string arrays into a new array holding all of first and then all of second; a null
 * argument throws NullPointerException.
 */
package com.nornefen.lib.utils;

public class StringUtils {

    public static String[] concat(String[] first, String[] second) {
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
