/*
 * Runnable that logs in again with the uid, password and role stored through SharedPrefManager,
 * read when run executes, by calling login on the listener's owner.
 */
package com.lanreren.weitongnian.update;

import com.lanreren.weitongnian.util.SharedPrefManager;

class DelayedLogin implements Runnable {
final VersionResponseListener owner;

DelayedLogin(VersionResponseListener owner) {
        this.owner = owner;
        }

@Override
public void run() {
        owner.owner.login(SharedPrefManager.getInstance(owner.owner.context).getUid(),
        SharedPrefManager.getInstance(owner.owner.context).getPwd(),
        SharedPrefManager.getInstance(owner.owner.context).getRole());
        }
        }
