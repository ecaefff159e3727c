/*
 * Handles cancelling of the update dialog. A too-old client closes the activity; otherwise it logs
 * in with the account, password and role saved in SharedPrefManager.
 */
package com.lanreren.weitongnian.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.lanreren.weitongnian.util.SharedPrefManager;
import com.zhaojin.utils.StringUtils;

class CancelDialogListener implements DialogInterface.OnCancelListener {
final AppUpdater owner;

CancelDialogListener(AppUpdater owner) {
        this.owner = owner;
        }

@Override
public void onCancel(DialogInterface dialogInterface) {

        // Closes only when currentApiState is non-blank, parses to 1 and isLast is 1. For example,
        // "1" with isLast 1 closes, while "0" or a blank state falls through to login.
        if (!StringUtils.isNullOrBlanK(owner.updateInfo.getCurrentApiState())&&Integer.valueOf(owner.updateInfo.getCurrentApiState())==1&&owner.updateInfo.getIsLast() == 1) {
        Toast.makeText(owner.context, "您的版本太低,已不能使用", Toast.LENGTH_SHORT).show();
        ((Activity) owner.context).finish();
        } else {
        owner.login(SharedPrefManager.getInstance(owner.context).getUid(),
        SharedPrefManager.getInstance(owner.context).getPwd(),SharedPrefManager.getInstance(owner.context).getRole());
        }
        }


        }
