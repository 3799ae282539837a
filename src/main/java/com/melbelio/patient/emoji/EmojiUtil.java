package com.melbelio.patient.emoji;

/**
 * Tells whether typed text holds keyboard emoji (characters outside the basic plane, or the symbol
 * and dingbat blocks), which the comment box refuses; the panel's own emojis are "[..]" codes.
 */
public class EmojiUtil {

    /**
     * text must not be null. The surrogate test catches every character outside the basic plane;
     * the range covers the Miscellaneous Symbols and Dingbats blocks.
     */
    public static boolean containsEmoji(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                return true;
            }
        }
        return false;
    }
}
