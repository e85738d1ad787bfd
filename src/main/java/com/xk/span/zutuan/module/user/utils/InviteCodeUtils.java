/*
 * Validates user-entered strings with regular expressions. Invite codes must be 6 to 20 ASCII
 * letters or digits; phone numbers must be exactly 11 digits beginning with 1.
 */
package com.xk.span.zutuan.module.user.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邀请码校验
 */
public class InviteCodeUtils {

    /**
     * 是否有效的邀请码
     *
     * @param invite
     * @return
     */
    public static boolean isValidInviteCode(String invite) {
        // Null or empty returns false before the pattern is compiled. For example, "abc12" (5
        // chars) fails and "abc123" passes.
        if (TextUtils.isEmpty(invite)) {
            return false;
        }
        boolean isMatcher = false;
        try {
            Pattern pattern = Pattern.compile("^[a-zA-Z0-9]{6,20}$");
            Matcher matcher = pattern.matcher(invite);
            isMatcher = matcher.matches();
        } catch (Exception e) {

        }
        return isMatcher;
    }

    public static boolean isPhone(String phone) {
        boolean flag = false;
        // matches() tests the whole string, so twelve digits fail while "10000000000" passes.
        Pattern p = Pattern.compile("1[0-9]{10}");
        Matcher m = p.matcher(phone);
        if (m.matches()) {
            flag = true;
        }
        return flag;
    }

}
