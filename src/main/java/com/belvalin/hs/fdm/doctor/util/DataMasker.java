/*
 * Masks personal data for display by keeping a few characters of the input and replacing the rest
 * with one '*' each, so the output keeps the input's length. mask picks a rule by MaskType and
 * uses fillStars for the starred run. Empty input gives "", a null type returns the input
 * unchanged, and inputs too short for a rule are also returned unchanged.
 */
package com.belvalin.hs.fdm.doctor.util;

import android.text.TextUtils;

/**
 * 数据脱敏工具
 */
public class DataMasker {

    public static String mask(String src, MaskType type) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }

        if (type == null) {
            return src;
        }

        StringBuilder result = new StringBuilder();
        switch (type) {
            case NAME:
                // 脱敏方式：只显示姓的第一个字符，其余用 * 代替
                result.append(src.substring(0, 1));
                // For a one-character name the count is 0, so the result is just that character.
                fillStars(result, src.length() - 1);
                break;

            case IDCARD:
            case TELEPHONE:
                // 脱敏方式：前面都用*代替，只显示后四位
                if (src.length() < 4) {
                    return src;
                }
                // Example: "12345678" becomes "****5678"; exactly four characters gives no stars
                // and is returned as is.
                fillStars(result, src.length() - 4);
                result.append(src.substring(src.length() - 4));
                break;

            case PHONE:
                // 脱敏方式：只显示第一位和后两位，中间的用*代替
                if (src.length() < 3) {
                    return src;
                }
                result.append(src.substring(0, 1));
                // The 3 subtracted covers the first character plus the last two, e.g.
                // "12345678901" (11 chars) becomes "1********01".
                fillStars(result, src.length() - 3);
                result.append(src.substring(src.length() - 2));
                break;

            case EMAIL:
                // TODO：其他类型需要进一步完善
                return src;

            case BANKCARD:
                // 脱敏方式：显示前6位和后4位，中间的用*代替
                if (src.length() < 10) {
                    return src;
                }
                result.append(src.substring(0, 6));
                // 16 characters keep 6 + 4 with 6 stars between; exactly 10 gives no stars.
                fillStars(result, src.length() - 10);
                result.append(src.substring(src.length() - 4));
                break;

            case ADDRESS:
                // 脱敏方式：显示前6位字符，其余用*代替
                if (src.length() < 6) {
                    return src;
                }
                result.append(src.substring(0, 6));
                // Exactly six characters comes back unchanged, since the star count is 0.
                fillStars(result, src.length() - 6);
                break;

            default:
                return src;
        }
        return result.toString();
    }

    /**
     * Appends count stars in place and returns the same builder; zero or negative counts and a
     * null builder are no-ops.
     */
    private static StringBuilder fillStars(StringBuilder builder, int count) {
        if (builder == null || count <= 0) {
            return builder;
        }

        for (int i = 0; i < count; i ++) {
            builder.append("*");
        }
        return builder;
    }

    public enum MaskType {
        NAME,       // 称呼
        IDCARD,     // 身份证
        TELEPHONE,  // 固话
        PHONE,      // 手机
        ADDRESS,    // 地址
        EMAIL,      // 邮箱
        BANKCARD,   // 银行
    }

}
