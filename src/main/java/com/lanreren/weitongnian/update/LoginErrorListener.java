/*
 * Handles a network failure of the automatic login by sending the user to LoginActivity and
 * closing the current activity.
 */
package com.lanreren.weitongnian.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.lanreren.weitongnian.LoginActivity;
import com.lanreren.weitongnian.util.ErrorListener;

class LoginErrorListener extends ErrorListener {
final AppUpdater owner;

LoginErrorListener(AppUpdater owner, Context context) {
        super(context);
        this.owner = owner;
        }

@Override
public void onVolleyError(VolleyError volleyError) {
        // Fires on any Volley error, whatever its cause, so the user must then sign in manually.
        Intent intent=new Intent(owner.context,LoginActivity.class);
        owner.context.startActivity(intent);
        ((Activity)owner.context).finish();
        }
        }
