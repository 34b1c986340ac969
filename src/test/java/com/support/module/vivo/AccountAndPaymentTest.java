/*
 * Tests login, quit and payment on the VivoFacade singleton. Each test first starts a
 * GameActivity, so the module has been handed an activity. Results are read through the listeners,
 * through facade state such as isLogin and me(), through the dialogs and kills Robolectric
 * records, and through log lines matched by tag and exact text in logged(). The quit test needs an
 * activity record marked stopped, which markStopped sets by reflection.
 */
package com.support.module.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Process;

import com.android.client.UserCenterListener;
import com.android.common.SdkEnv;
import com.norvomex.example.GameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountAndPaymentTest {
    private final VivoFacade facade = VivoFacade.Instance();

    private static ActivityController<GameActivity> game() {
        return Robolectric.buildActivity(GameActivity.class).setup();
    }

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(msg));
    }

    @Test
    public void loginSignsInTheAccountAndLogoutClearsTheFlag() throws Exception {
        game();
        StringBuilder heard = new StringBuilder();
        facade.login(new UserCenterListener() {
            public void onLoginSuccess() { heard.append("success"); }
            public void onLoginCancel() { heard.append("cancel"); }
        });
        // The success callback is expected only after the main looper runs its posted tasks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(facade.isLogin());
        assertEquals("success", heard.toString());
        JSONObject me = facade.me();
        assertEquals("local player", me.getString("userName"));
        // No value is fixed for openId or authToken, only that they are non-empty.
        assertFalse(me.getString("openId").isEmpty());
        assertFalse(me.getString("authToken").isEmpty());
        facade.logout();
        assertFalse(facade.isLogin());
    }

    private void answerQuit(int button) {
        facade.onQuit();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android marks an activity's record stopped when it goes to the background; Robolectric doesn't. */
    private static void markStopped(Activity activity) throws Exception {
        // Finds the current ActivityThread's mActivities map and sets stopped only on the record
        // whose activity is the given one.
        Class<?> thread = Class.forName("android.app.ActivityThread");
        Field activities = thread.getDeclaredField("mActivities");
        activities.setAccessible(true);
        for (Object record : ((Map<?, ?>) activities.get(thread.getMethod("currentActivityThread").invoke(null))).values()) {
            Field owner = record.getClass().getDeclaredField("activity");
            owner.setAccessible(true);
            if (owner.get(record) == activity) {
                Field stopped = record.getClass().getDeclaredField("stopped");
                stopped.setAccessible(true);
                stopped.setBoolean(record, true);
            }
        }
    }

    @Test
    public void quitCancelledKeepsTheAppConfirmedFinishesTheBackgroundAndKills() throws Exception {
        // Paused, stopped and then marked stopped, so this game counts as a background activity
        // once the second game is in front.
        ActivityController<GameActivity> background = game().pause().stop();
        markStopped(background.get());
        ActivityController<GameActivity> front = game();

        // Cancelling must neither kill the process nor finish any activity.
        answerQuit(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(background.get().isFinishing());

        // Confirming kills the process and finishes only the stopped activity, not the front one.
        answerQuit(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(background.get().isFinishing());
        assertFalse(front.get().isFinishing());
    }

    @Test
    public void payGuardsUnknownProductsAndPendingPurchases() {
        game();
        // Each of these returns -1. The first pay(1) leaves a purchase pending and 99 is an
        // unknown product, and neither reports a cancel.
        assertEquals(-1, facade.pay(1));
        assertEquals(-1, facade.pay(99));
        assertFalse(logged("Game", "payment canceled 99"));
        assertFalse(logged("Game", "payment canceled 1"));

        // A second pay(1) while the first is pending is refused, and its cancel shows as
        // GameActivity's log line.
        assertEquals(-1, facade.pay(1));
        assertTrue(logged("Game", "payment canceled 1"));
    }

    @Test
    public void queryFindsPendingRequestsByIdOrAll() {
        game();
        // Pending requests are kept here under keys of product id, colon and request id, with a
        // boolean value.
        SharedPreferences requests = SdkEnv.context().getSharedPreferences("pay_request_ids", Context.MODE_PRIVATE);
        requests.edit().putBoolean("2:req-b", true).commit();
        // With only 2:req-b stored as true, query(-1) must report that there is no pay to check.
        facade.query(-1);
        assertTrue(logged("SdkLog", "Process query: no pay to check"));

        requests.edit().putBoolean("1:req-a", false).commit();
        // Clearing the log keeps the earlier line from matching; after 1:req-a is stored as false,
        // neither query may log it.
        ShadowLog.clear();
        facade.query(1);
        facade.query(-1);
        assertFalse(logged("SdkLog", "Process query: no pay to check"));
    }
}
