package com.jx885.lrjk.cg.utils;

import java.nio.charset.Charset;

/**
 * First letter of a city name for the letter index: A-Z for a Latin letter or a Chinese character
 * of the GB2312 first level (ordered by pinyin), "-" for anything else.
 */
public class FirstLetterUtil {

    private static final Charset GB2312 = Charset.forName("GB2312");

    // First GB2312 code of each initial, A..Z (I, U and V start no pinyin syllable).
    private static final int[] STARTS = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, -1, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA,
            -1, -1, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    private static final int END = 0xD7FA;

    public static String getSpells(String text) {
        if (text == null || text.isEmpty()) return "-";
        char c = text.charAt(0);
        // ASCII letters are uppercased. Digits and symbols give "-".
        if (c < 128) {
            return Character.isLetter(c) ? String.valueOf(Character.toUpperCase(c)) : "-";
        }
        byte[] b = String.valueOf(c).getBytes(GB2312);
        // A character GB2312 cannot encode comes back as a one-byte replacement and gives "-".
        if (b.length < 2) return "-";
        int code = ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
        // Codes below the start of A, or at or past END, give "-".
        if (code < STARTS[0] || code >= END) return "-";
        // The scan runs from Z down and skips -1 entries. The first start not above the code gives
        // the letter. For example, 0xB0C4 is at least 0xB0A1 and below 0xB0C5, so it gives A.
        for (int i = STARTS.length - 1; i >= 0; i--) {
            if (STARTS[i] != -1 && code >= STARTS[i]) {
                return String.valueOf((char) ('A' + i));
            }
        }
        return "-";
    }
}
