/*
 * Converts Chinese characters to lowercase initial letters. Each char is encoded in GB2312, and
 * the letter whose code range holds the two-byte code is used; other chars pass through.
 */
package com.melbelio.patient.view.indexview;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母：GB2312一级汉字按拼音排列，按编码区间取首字母
 */
public class CharacterParsers {
    private static final Charset GB2312 = Charset.forName("GB2312");
    /** 每个字母第一个汉字的GB2312编码，最后一项是一级汉字的结尾 */
    private static final int[] STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4,
            0xD1B9, 0xD4D1, 0xD7FA};
    private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static CharacterParsers instance;

    public static CharacterParsers getInstance() {
        if (instance == null) {
            instance = new CharacterParsers();
        }
        return instance;
    }

    /**
     * 每个汉字换成拼音首字母（小写），其他字符不变
     */
    public String getSpellingWithPolyphone(String chs) {
        StringBuilder sb = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (char c : chs.toCharArray()) {
            byte[] b = String.valueOf(c).getBytes(GB2312);
            // A char that encodes to anything but two bytes gets code 0, below every range, so it
            // is kept as is.
            int code = b.length == 2 ? ((b[0] & 0xff) << 8) | (b[1] & 0xff) : 0;
            char letter = c;
            // LETTERS has one entry fewer than STARTS, so STARTS[i + 1] stays in bounds. Letter i
            // covers codes from STARTS[i] up to STARTS[i + 1], exclusive; e.g. a code equal to
            // STARTS[1] maps to 'b'.
            for (int i = 0; i < LETTERS.length(); i++) {
                if (code >= STARTS[i] && code < STARTS[i + 1]) {
                    letter = Character.toLowerCase(LETTERS.charAt(i));
                    break;
                }
            }
            sb.append(letter);
        }
        return sb.toString();
    }
}
