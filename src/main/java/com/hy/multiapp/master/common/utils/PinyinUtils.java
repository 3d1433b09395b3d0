package com.hy.multiapp.master.common.utils;

public class PinyinUtils {

    static j.a.a.k.b outputFormat;

    static {
        outputFormat = new j.a.a.k.b();
        outputFormat.e(j.a.a.k.a.b);
        outputFormat.f(j.a.a.k.c_2.c);
    }

    public enum CaseMode {
        UPPERCASE, LOWERCASE, FIRSTUPPER
    }

    /**
     * Blank input returns "". Characters with code 128 and below are copied unchanged. Other
     * characters take the first result from the conversion, or are kept as-is when it returns
     * null. The separator follows each converted character except the final one. FIRSTUPPER
     * lowercases the input and then uppercases the first letter of each converted syllable. The
     * result is trimmed.
     */
    public static String toPinyin(String src, String separator, CaseMode caseType) throws j.a.a.k.e.a {
        if (src == null || src.trim().length() == 0) {
            return "";
        }
        String res = "";
        if (caseType == CaseMode.UPPERCASE) {
            // 转成大写
            src = src.toUpperCase();
            outputFormat.e(j.a.a.k.a.b);
        } else {
            src = src.toLowerCase();
            outputFormat.e(j.a.a.k.a.c);
        }
        for (int i = 0, len = src.length(); i < len; i++) {
            char character = src.charAt(i);
            if (character <= 128) {
                res += character;
            } else {
                String[] tempRes = j.a.a.e_2.i(character, outputFormat);
                if (tempRes == null) {
                    res += character;
                } else {
                    String dest = tempRes[0];
                    if (caseType == CaseMode.FIRSTUPPER) {
                        dest = tempRes[0].toUpperCase().charAt(0) + dest.substring(1);
                    }
                    res += dest + (i == src.length() - 1 ? "" : separator);
                }
            }
        }
        return res.trim();
    }

}
