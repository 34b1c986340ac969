/*
 * Outcome of login(): success once signed in, otherwise cancel.
 */
package com.android.client;

/**
 * The game's listener for login: told when a login succeeds or is cancelled.
 */
public interface UserCenterListener {
    void onLoginSuccess();

    void onLoginCancel();
}
