package com.android.client;

/**
 * The game's listener for login; the module calls nothing on it.
 */
public interface UserCenterListener {
}
