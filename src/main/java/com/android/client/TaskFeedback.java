package com.android.client;

/**
 * The game's feedback for recording tasks; the module calls nothing on it.
 */
public interface TaskFeedback {
}
