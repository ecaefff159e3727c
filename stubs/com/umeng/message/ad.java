package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Umeng's push registration (com.umeng.message), which no registry serves, under
 * the obfuscated class and method names the app calls: gives this install's device token.
 */
public class ad {

    /**
     * The device token: a random id made on first use and kept in SharedPreferences, so it stays
     * the same for the install.
     */
    public static synchronized String f(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_token", token).apply();
        }
        return token;
    }
}
