/*
 * EditText whose filter chain always holds one EmojiFilter, which strips code points in the listed
 * emoji ranges from every insertion and shows a toast whenever it removed something.
 */
package com.melbelio.patient.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Arrays;

/**
 * 不接受表情符号的输入框：输入或粘贴的表情被去掉并提示
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing the filters already set from XML (such as a max length) back through setFilters
        // appends the EmojiFilter to them.
        setFilters(getFilters());
    }

    /**
     * Keeps the emoji filter next to whatever filters (maxLength...) are set.
     */
    @Override
    public void setFilters(InputFilter[] filters) {
        for (InputFilter f : filters) {
            if (f instanceof EmojiFilter) {
                super.setFilters(filters);
                return;
            }
        }
        // Example: [maxLength] becomes [maxLength, EmojiFilter]; a chain that already has one
        // passes through unchanged, so repeated calls never stack filters.
        InputFilter[] all = Arrays.copyOf(filters, filters.length + 1);
        all[filters.length] = new EmojiFilter();
        super.setFilters(all);
    }

    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2300 && cp <= 0x23FF) || (cp >= 0x2B00 && cp <= 0x2BFF)
                || (cp >= 0xE0020 && cp <= 0xE007F) || cp == 0xFE0F || cp == 0x200D || cp == 0x20E3
                || cp == 0x3030 || cp == 0x303D || cp == 0x3297 || cp == 0x3299;
    }

    private class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            // Steps by code point, so a character made of a surrogate pair is tested and copied as
            // a whole.
            for (int i = start; i < end; ) {
                int cp = Character.codePointAt(source, i);
                int n = Character.charCount(cp);
                if (isEmoji(cp)) {
                    if (kept == null) {
                        // Created only at the first emoji and seeded with the text before it; e.g.
                        // "ab", an emoji, then "c" yields "abc".
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(source, i, i + n);
                }
                i += n;
            }
            if (kept == null) {
                // Null tells the framework to accept the source unchanged.
                return null;
            }
            Toast.makeText(getContext(), "不支持输入表情", Toast.LENGTH_SHORT).show();
            return kept;
        }
    }
}
