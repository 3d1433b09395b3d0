/*
 * Converts a string to Hanyu Pinyin with pinyin4j, one syllable for each non-ASCII character,
 * using one shared output format without tone marks.
 */
package com.hy.multiapp.master.common.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    /**
     * Shared by every call; toPinyin sets its case type again on each call before converting.
     */
    static HanyuPinyinOutputFormat outputFormat;

    static {
        outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public enum CaseMode {
        UPPERCASE, LOWERCASE, FIRSTUPPER
    }

    public static String toPinyin(String src, String separator, CaseMode caseType) throws BadHanyuPinyinOutputFormatCombination {
        // Null, empty or whitespace-only input returns an empty string.
        if (src == null || src.trim().length() == 0) {
            return "";
        }
        String res = "";
        if (caseType == CaseMode.UPPERCASE) {
            // 转成大写
            src = src.toUpperCase();
            outputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        } else {
            src = src.toLowerCase();
            outputFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        }
        for (int i = 0, len = src.length(); i < len; i++) {
            char character = src.charAt(i);
            // Characters up to 128 are copied unchanged and get no separator after them.
            if (character <= 128) {
                res += character;
            } else {
                String[] tempRes = PinyinHelper.toHanyuPinyinStringArray(character, outputFormat);
                // Characters for which the library gives no reading are also copied unchanged.
                if (tempRes == null) {
                    res += character;
                } else {
                    // Only the first reading of a character that has several is used.
                    String dest = tempRes[0];
                    if (caseType == CaseMode.FIRSTUPPER) {
                        dest = tempRes[0].toUpperCase().charAt(0) + dest.substring(1);
                    }
                    // The separator follows each syllable except one from the last character. Two
                    // convertible characters give syllable, separator, syllable, and the final
                    // trim removes only outer whitespace.
                    res += dest + (i == src.length() - 1 ? "" : separator);
                }
            }
        }
        return res.trim();
    }

}
