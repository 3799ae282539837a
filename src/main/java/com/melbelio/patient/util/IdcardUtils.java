/*
 * Validates an 18-character national ID in three stages: the pattern, then the birth date, then
 * the weighted check character. Any failing stage returns false.
 */
package com.melbelio.patient.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 身份证号校验（18位）
 */
public class IdcardUtils {

    /**
     * One weight for each of the first 17 digits; the weighted sum mod 11 indexes CHECK_CODES.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 格式、出生日期和校验位（ISO 7064 MOD 11-2）都对时返回 true
     */
    public static boolean validateCard(String card) {
        if (card == null) {
            return false;
        }
        // Trimmed and uppercased first, so a lowercase 'x' check character is accepted.
        card = card.trim().toUpperCase();
        // The first digit is 1–9, followed by 16 more digits, then a digit or X.
        if (!card.matches("[1-9]\\d{16}[0-9X]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates such as 19990230 instead of rolling them into March.
        format.setLenient(false);
        try {
            Date birth = format.parse(card.substring(6, 14));
            // Characters 7–14 hold the birth date; future dates and years before 1900 are refused.
            if (birth.after(new Date()) || Integer.parseInt(card.substring(6, 10)) < 1900) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        // The remainder picks the expected check character; for example, remainder 0 expects '1'
        // and remainder 2 expects 'X'.
        return CHECK_CODES.charAt(sum % 11) == card.charAt(17);
    }
}
