/*
 * Shows a vendor splash ad before launching the app's real entry activity, whose class name is
 * read from manifest meta-data. doInit reads the ad slot id from SdkConfig; with no id it jumps
 * straight on, otherwise it checks runtime permissions on API 23+ and then loads the ad. The SDK
 * reports back through the SplashAdListener callbacks, and dismissal goes through next(). The
 * shared canJump flag, toggled by onPause and onResume, holds the jump back until the activity is
 * in the foreground.
 */
package com.android.client;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.sdk.SdkConfig;
import com.support.module.vivo.base.BaseActivity;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements SplashAdListener {

    private static final String TAG = "SplashActivity";

    /**
     * Fully qualified class name of the activity opened after the splash; stays null when the
     * meta-data entry is absent.
     */
    private String mainClass;

    /**
     * 为true时才跳转到主界面；onPause时置为false，避免在后台时跳转
     */
    public boolean canJump = false;
    private VivoSplashAd splashAd = null;
    private String splashId = "";

    /**
     * Returns quietly on a null context or an unknown package, leaving mainClass unchanged.
     */
    private void loadDefaultsFromMetadata(Context context) {
        if (context == null)
            return;

        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        // Only fills mainClass while it is still null, and a non-String "com.norvomex.startup" value is
        // ignored.
        if (appInfo != null && appInfo.metaData != null && mainClass == null) {
            Object startup = appInfo.metaData.get("com.norvomex.startup");
            if (startup instanceof String) {
                mainClass = (String)startup;
            }
        }
    }

    @Override
    protected void doInit() {
        loadDefaultsFromMetadata(this);

        // A null id means no ad is configured, so the splash is skipped entirely.
        splashId = SdkConfig.config().getString("splashad");

        if(splashId == null){
            toNextActivity();
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            checkAndRequestPermission();
        }else {
            fetchSplashAD(SplashActivity.this, splashId, SplashActivity.this);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        if (lackedPermission.size() == 0) {
            // 权限都已经有了，那么直接调用SDK
            fetchSplashAD(SplashActivity.this, splashId, SplashActivity.this);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // The request code 1024 must match the check in onRequestPermissionsResult, or the
            // result is treated as a refusal.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * An empty results array counts as all granted, because the loop never finds a denial.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or any denial, sends the user to this app's system settings page
        // and closes the splash.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(SplashActivity.this, splashId, SplashActivity.this);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    /**
     * Creates the ad with this activity as its listener. Later callbacks decide when to move on,
     * so this method only starts the load.
     */
    private void fetchSplashAD(Activity activity, String id, SplashAdListener listener) {
        try {
            // 拉取参数设置
            SplashAdParams.Builder builder = new SplashAdParams.Builder(id);
            // Fetch timeout of 3 * 1000 = 3000 ms.
            builder.setFetchTimeout(3 * 1000);
            builder.setSplashOrientation(1);
            builder.setAppTitle(getString(com.norvomex.sdk.vivo.R.string.app_name));
            builder.setAppDesc("娱乐休闲首选游戏");

            //初始化开屏广告实例
            splashAd = new VivoSplashAd(activity, listener, builder.build());
            splashAd.loadAd();// 发起拉取广告请求

        } catch (Exception e) {
            Log.e("----------", "error", e);
            e.printStackTrace();//异常信息
            // A failure while building or loading the ad still leads to the main screen instead of
            // leaving the splash stuck.
            toNextActivity();
        }
    }



    @Override
    public void onADDismissed() {
        VADLog.d(TAG, "onADDismissed");
        showTip("广告消失");

        // Routed through next() rather than jumping directly, so a dismissal while in the
        // background is deferred.
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        VADLog.d(TAG, "onNoAD:" + adError.getErrorMsg());
        showTip("没有广告：" + adError.getErrorMsg());
        // Closes the ad instance before leaving the splash.
        if (splashAd != null) {
            splashAd.close();
        }

        toNextActivity();
    }

    @Override
    public void onADPresent() {
        VADLog.d(TAG, "onADPresent");
        showTip("广告展示成功");
    }

    @Override
    public void onADClicked() {
        VADLog.d(TAG, "onADClicked");
        showTip("广告被点击");
    }

    /**
     * Two-step handshake. Example: the ad is dismissed while paused, so canJump is false; next()
     * sets it true, and the following onResume sees true and calls next() again, which now jumps.
     * In the foreground, onResume has already set it true, so it jumps at once.
     */
    private void next() {
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }


    /**
     * finish() runs even when the class cannot be found, so the splash never remains open.
     */
    private void toNextActivity() {
        try {
            Intent intent = new Intent(this, Class.forName(mainClass));
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Blocks jumping while the activity is in the background.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Completes a jump that was deferred while paused.
        if (canJump) {
            next();
        }
        canJump = true;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent kevent) {
        // Consumes back and home key events so they do not close the splash during the ad.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, kevent);
    }

}
