/*
 * Orders SortModel items by sort letter, with "#" after every letter, then breaks ties by
 * comparing the initial-letter strings of their names.
 */
package com.melbelio.patient.view.indexview;

import java.util.Comparator;

/**
 * 按首字母排序，"#"排在最后，同字母按拼音首字母串排
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (!o1.getSortLetters().equals(o2.getSortLetters())) {
            if ("#".equals(o1.getSortLetters())) {
                return 1;
            }
            if ("#".equals(o2.getSortLetters())) {
                return -1;
            }
            // Neither is "#", so plain String order decides.
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
        CharacterParsers parser = CharacterParsers.getInstance();
        return parser.getSpellingWithPolyphone(o1.getName()).compareTo(parser.getSpellingWithPolyphone(o2.getName()));
    }
}
