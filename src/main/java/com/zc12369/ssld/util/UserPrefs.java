/*
 * Reads and clears the logged-in user's fields in the private "user" preferences: token, nickname,
 * avatar, phone and id. Also masks phone numbers for display.
 */
package com.zc12369.ssld.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The logged-in user, as the screens store it in the "user" preferences.
 */
public class UserPrefs {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static boolean isLoggedIn(Context context) {
        // A missing or empty token both count as logged out.
        return !TextUtils.isEmpty(prefs(context).getString("token", null));
    }

    public static String getNickname(Context context) {
        return prefs(context).getString("nickname", "");
    }

    public static String getAvatar(Context context) {
        return prefs(context).getString("avatar", "");
    }

    public static String getPhone(Context context) {
        return prefs(context).getString("phone", "");
    }

    public static Long getUserId(Context context) {
        // Returns 0 when no id is stored, never null.
        return prefs(context).getLong("id", 0);
    }

    public static void clearUser(Context context) {
        // Removes every key, token included, and writes synchronously. OkGo's common token header
        // is not touched here.
        prefs(context).edit().clear().commit();
    }

    /**
     * Hides the middle four digits: 13812345678 gives 138****5678.
     */
    public static String maskPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        // Keeps the first three characters and everything from the eighth on: 1234567 gives
        // 123****, and 12345678 gives 123****8.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
