/*
 * Connects the host SDK's facade to the vivo union and ad SDKs. sdkInitialized reads ids from
 * manifest metadata and config and starts both SDKs, then onCreate preloads one interstitial
 * wrapper per configured placement. Rewarded video runs in VideoActivity, and onActivityResult
 * turns its result into calls on the listener saved by showRewardAd. Banners live in one tagged
 * container added to the window's decor view. Login state, the reward listener and payment
 * bookkeeping are held in the singleton's fields and a SharedPreferences file.
 */
package com.support.module.vivo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.client.AdListener;
import com.android.client.AndroidSdk;
import com.android.client.Application;
import com.android.client.SdkFacade;
import com.android.client.TaskFeedback;
import com.android.client.UserCenterListener;
import com.android.common.SdkEnv;
import com.android.common.SdkLog;
import com.sdk.SdkConfig;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class VivoFacade implements SdkFacade {
    private static final String TAG = VivoFacade.class.getName();
    public static final String APP_ID_PROPERTY = "com.norvomex.vivo.appId";
    public static final String APP_KEY_PROPERTY = "com.norvomex.vivo.appKey";
    public static final String APP_CPID_PROPERTY = "com.norvomex.vivo.cpId";
    public static final int VIDEO_REQUEST_CODE = 9;
    /**
     * Name of the preferences file whose keys are productId:requestId and whose false values mark
     * requests still to be checked.
     */
    private static final String UNCHECK_PAYREQUESTID_FILE = "pay_request_ids";
    /**
     * Single shared instance returned by Instance; the private constructor keeps it the only one.
     */
    private static final VivoFacade _instance = new VivoFacade();
    /**
     * Keyed by placement id, filled in onCreate and read by showFullAd, so a duplicate placement
     * id keeps only the last wrapper built.
     */
    private static Map<String, VivoInterstialAdWrapper> interstitialAdManagerMap = new HashMap<>();
    private boolean _enabled = false;
    private boolean isPaying = false;
    private final JSONObject _me  = new JSONObject();
    private JSONObject _paymentData = null;
    private AndroidSdk.Builder builder;
    private boolean _isLogin = false;
    private String appId, appKey, cpId;
    private String vivoAppId;
    private VivoBannerAd mVivoBanner = null;
    /**
     * Listener of the reward video currently shown; it is cleared after one activity result.
     */
    private AdListener vivoVideoListener = null;

    /**
     * Fills appId, appKey and cpId from the application's manifest metadata and leaves any field
     * that already holds a value. A null context, an unknown package or a missing metadata bundle
     * leaves all three unchanged.
     */
    private void loadDefaultsFromMetadata(Context context)
    {
        if (context == null) {
            return;
        }

        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        }
        catch (PackageManager.NameNotFoundException e) {
            return;
        }

        if (ai != null && ai.metaData != null) {
            if (appId == null) {
                Object appIdValue = ai.metaData.get(APP_ID_PROPERTY);
                if (appIdValue instanceof String) {
                    String appIdString = (String) appIdValue;

                    // The prefix is matched without regard to case and cut off, so "vo10023" and
                    // "VO10023" both give "10023"; an id without it is kept as written.
                    if (appIdString.toLowerCase(Locale.ROOT).startsWith("vo")) {
                        appId = appIdString.substring(2);
                    } else {
                        appId = appIdString;
                    }

                } else if (appIdValue instanceof Number) {
                    // A numeric metadata value is rejected outright, while any other non-string
                    // type simply leaves appId null.
                    throw new RuntimeException("App Ids cannot be directly placed in the manifest," +
                            " They must be prefixed by 'vo' or be placed in the string resource file.");
                }
            }


            if (appKey == null) {
                Object appKeyValue = ai.metaData.get(APP_KEY_PROPERTY);
                // Keys and cp ids accept any type and are stored as their string form, for example
                // a number 123 becomes "123".
                appKey = appKeyValue != null?String.valueOf(appKeyValue):null;
            }

            if (cpId == null) {
                Object cpIdValue = ai.metaData.get(APP_CPID_PROPERTY);
                cpId = cpIdValue != null?String.valueOf(cpIdValue):null;
            }
        }
    }

    @Override
    public void sdkInitialized(Context context)
    {
        // Metadata must be read first because appId is passed to the union SDK two lines below.
        loadDefaultsFromMetadata(context);
        // The ad SDK takes its id from SdkConfig, separately from the manifest-derived appId used
        // by the union SDK.
        vivoAppId = SdkConfig.config().getString("vivo_appid");
        VivoUnionSDK.initSdk(context, appId, false);
        // The context is cast to the host SDK's Application type, so this must be called with that
        // application object.
        VivoAdManager.getInstance().init((Application) context, vivoAppId);
    }

    @Override
    public void onCreate(Activity activity, JSONObject savedInstanceState, AndroidSdk.Builder builder) {
        // The builder is kept for its paymentResultListener, which the payment callbacks read
        // through this field.
        this.builder = builder;
        // Every placement under every full-ad entry gets a wrapper, and each wrapper starts
        // loading as soon as it is built.
        for (SdkConfig.AdEntity adsConfig : SdkConfig.config().fulls.values()) {
            for (SdkConfig.AdEntity.PlacementEntity placement : adsConfig.ads) {
                loadAndBuildFullAd(placement.placeId);
            }
        }
    }

    private void loadAndBuildFullAd(String key) {
        // Wrappers are bound to SdkEnv's current activity, not to the activity passed to onCreate.
        VivoInterstialAdWrapper adItem = new VivoInterstialAdWrapper(SdkEnv.getActivity(), key);
        interstitialAdManagerMap.put(key, adItem);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the reward video request code are handled; other request codes pass
        // through untouched.
        if(requestCode==VIDEO_REQUEST_CODE){
            Log.d(TAG, "VideoActiviy result");

            if(vivoVideoListener!=null)
            {
                // RESULT_REWARD reports a reward, and RESULT_LOAD_FAIL reports both a load and a
                // show failure. Any other code, such as the default cancel result after an early
                // close, reports nothing.
                if(resultCode==VideoActivity.RESULT_REWARD){
                    vivoVideoListener.onAdReward(false);
                } else if(resultCode==VideoActivity.RESULT_LOAD_FAIL){
                    vivoVideoListener.onAdLoadFails();
                    vivoVideoListener.onAdShowFails();
                }
                // The listener is dropped after one result, so a late or repeated result cannot
                // reward twice.
                vivoVideoListener = null;
            }
        }
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    public void onDestroy() {
    }

    @Override
    public void login(final UserCenterListener listener) {
        SdkLog.log("game login: begin");

        // Only a successful login changes state. The logout and cancel callbacks leave _isLogin
        // and _me as they are.
        // Success and cancel are passed on to the listener.
        VivoAccountCallback vivoAccountCallback = new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                try {
                    _me.put("userName", userName);
                    _me.put("openId", openId);
                    _me.put("authToken", authToken);
                    _isLogin = true;
                    listener.onLoginSuccess();
                } catch (Exception e) {
                }
            }

            @Override
            public void onVivoAccountLogout(int errorCode) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
                listener.onLoginCancel();
            }
        };
        // The callback is registered before login starts so the login result has a receiver.
        VivoUnionSDK.registerAccountCallback(SdkEnv.getActivity(), vivoAccountCallback);
        VivoUnionSDK.login(SdkEnv.getActivity());
    }

    @Override
    public void logout() {
        // Only the local flag is cleared; _me keeps the last user's fields and no call reaches the
        // union SDK.
        _isLogin = false;
    }

    @Override
    public boolean isLogin() {
        return _isLogin;
    }

    /**
     * Returns the same object that the login callback fills, so its contents change after a later
     * login.
     */
    public JSONObject me() {
        return _me;
    }

    @Override
    public void showBanner(String placeid, int position) {
        Activity activity = SdkEnv.getActivity();
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        // Position codes 1, 2, 3, 5, 6 and 7 pick a corner, edge or the center; 4 and any other
        // value keep bottom center.
        int gravity = Gravity.BOTTOM | Gravity.CENTER;
        switch (position) {
            case 1: gravity = Gravity.TOP | Gravity.LEFT; break;
            case 2: gravity = Gravity.BOTTOM | Gravity.LEFT; break;
            case 3: gravity = Gravity.TOP | Gravity.CENTER; break;
            case 5: gravity = Gravity.CENTER; break;
            case 6: gravity = Gravity.TOP | Gravity.RIGHT; break;
            case 7: gravity = Gravity.BOTTOM | Gravity.RIGHT; break;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                gravity);

        // The container is looked up by tag so repeated calls reuse one view; a new one is added
        // to the decor view only the first time.
        ViewGroup bannerContainer = decorView.findViewWithTag("ad_banner");
        if (bannerContainer == null) {
            bannerContainer = new FrameLayout(activity);
            bannerContainer.setTag("ad_banner");
            decorView.addView(bannerContainer, lp);
        } else {
            bannerContainer.setVisibility(View.VISIBLE);
            bannerContainer.setLayoutParams(lp);
        }
        // Any earlier banner is removed and destroyed before a new one is built, so at most one
        // banner is live at a time.
        if (mVivoBanner != null) {
            bannerContainer.removeAllViews();
            mVivoBanner.destroy();
            mVivoBanner = null;
        }
        BannerAdParams.Builder builder = new BannerAdParams.Builder(placeid);
        mVivoBanner = new VivoBannerAd(activity, builder.build(), new IAdListener() {
            @Override
            public void onAdReady() {
                Log.d(TAG, "Vivo banner ready: ");
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Log.d(TAG, "Vivo banner loaded failed: "+vivoAdError.getErrorMsg());
            }

            @Override
            public void onAdClick() {
                Log.d(TAG, "onAdClick: ");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClick: ");
            }
        });
        View v = mVivoBanner.getAdView();
        // The ad view is attached only when the SDK returns one; otherwise the container stays
        // empty.
        if (v != null) {
            bannerContainer.addView(v);
        }
    }

    @Override
    public void closeBanner() {
        Activity activity = SdkEnv.getActivity();
        FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        ViewGroup bannerContainer = decorView.findViewWithTag("ad_banner");
        if(bannerContainer!=null)
        {
            // INVISIBLE hides the container but keeps it in the decor view, so showBanner can find
            // it and make it visible again.
            bannerContainer.setVisibility(View.INVISIBLE);
        }
        if (mVivoBanner != null) {
            if (bannerContainer != null) {
                bannerContainer.removeAllViews();
            }
            mVivoBanner.destroy();
            mVivoBanner = null;
        }
    }

    public void showNativeBanner(String placeid, int posx, int posy) {

    }

    public void closeNativeBanner(String placeid) {

    }

    @Override
    public void showRewardAd(String placeid, AdListener listener) {
        // A second call before the result arrives replaces the stored listener, so only the latest
        // caller hears the result.
        vivoVideoListener = listener;
        Intent i = new Intent(SdkEnv.getActivity(), VideoActivity.class);
        i.putExtra(VideoActivity.EXTRA_PLACEID, placeid);
        // The result reaches onActivityResult only if the host activity forwards it there with
        // this request code.
        SdkEnv.getActivity().startActivityForResult(i, VIDEO_REQUEST_CODE);
    }

    @Override
    public void loadFullAd(String placeid, AdListener listener) {
    }

    @Override
    public void showFullAd(String placeid, AdListener listener) {
        // Only placements preloaded in onCreate can be shown; an unknown id does nothing and the
        // listener is never called.
        VivoInterstialAdWrapper interstitialAdWrapper = interstitialAdManagerMap.get(placeid);
        if (interstitialAdWrapper != null) {
            // The listener is set on the shared wrapper, so it also receives later events for this
            // placement until another show replaces it.
            interstitialAdWrapper.setListener(listener);
            interstitialAdWrapper.show();
        }
    }

    @Override
    public void openSettingPage() {
    }

    @Override
    public void onQuit() {
        VivoExitCallback vivoExitCallback = new VivoExitCallback() {
            @Override
            public void onExitCancel() {

            }

            @Override
            public void onExitConfirm() {
                // Confirming exit finishes activities and kills the process; cancelling leaves the
                // game running.
                destroy();
            }
        };

        VivoUnionSDK.exit(SdkEnv.getActivity(), vivoExitCallback);
    }

    private void query(int productId, String requestId) {

    }

    @Override
    public void query(int productId) {
        // Each preference entry whose value is false names an unchecked request. A negative
        // productId checks all of them; otherwise the scan stops at the first entry for that
        // product.
        boolean found = false;
        SharedPreferences sp = SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
        Map<String, ?> all = sp.getAll();
        for (Map.Entry<String, ?> stringEntry : all.entrySet()) {
            if (stringEntry == null) {
                continue;
            }
            Object isOK = stringEntry.getValue();
            if(null!=isOK){
                if((isOK instanceof Boolean) && (false==(Boolean) isOK)){
                    String key = stringEntry.getKey();
                    // A key such as "12:abc" gives id 12 and request id "abc"; a key without a
                    // colon or with a non-numeric id would throw here.
                    String[] parts = key.split(":");
                    int id = Integer.parseInt(parts[0]);
                    if(productId<0){
                        query(id, parts[1]);
                    }else{
                        if(productId==id){
                            query(id, parts[1]);
                            found=true;
                            break;
                        }
                    }
                    // This runs for every false entry, matching or not, so the closing log appears
                    // only when the file holds no false entry at all.
                    found=true;
                }
            }
        }
        if(!found){
            SdkLog.log("Process query: no pay to check");
        }
    }

    private void addRequestIdToCache(int productId, String requestId){
        SharedPreferences sp = SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
        // The key joins product and request ids with a colon, the format that query splits apart.
        sp.edit().putBoolean(productId+":"+requestId, false).commit();
        sp.edit().commit();
    }

    private void removeCacheRequestId(int productId, String requestId){
        SharedPreferences sp = SdkEnv.context().getSharedPreferences(UNCHECK_PAYREQUESTID_FILE, Context.MODE_PRIVATE);
        // With a null request id, as the cancel and failure paths pass, the key removed is the
        // product id followed by ":null".
        sp.edit().remove(productId+":"+requestId).commit();
        sp.edit().commit();
    }

    @Override
    public int pay(int productId) {
        // Products missing from the configured fees are rejected before isPaying is looked at.
        if (!SdkConfig.config().payment.fees.containsKey(String.valueOf(productId))) {
            return -1;
        }

        try {
            // While a payment is in progress, a new request is reported as canceled; onPayCancel
            // also clears isPaying.
            if (isPaying) {
                onPayCancel(productId, null);
                SdkLog.log("[pay] 提交支付取消，请等待上次支付完成！" + productId);
                return -1;
            }
            // The flag is set here and cleared again by onPayCancel, onPayFailure or onPaySuccess.
            isPaying = true;

            if (SdkConfig.config().payment == null || !SdkConfig.config().payment.fees.containsKey(String.valueOf(productId))) {
                onPayFailure(productId, null, -1);
                SdkLog.log("[pay] 该计费点没有配置或者没有数据，请检查！" + productId);
                return -1;
            }
            SdkConfig.PaymentEntity.FeeEntity feeEntity = SdkConfig.config().payment.fees.get(String.valueOf(productId));

            return -1;
        } catch (Exception err) {
            err.printStackTrace();
            // Any exception during the checks is reported as a failure with code -2, distinct from
            // the -1 used for missing configuration.
            onPayFailure(productId, null, -2);
            return -1;
        }
    }

    private void onPayCancel(int productId, String requestId) {
        // builder is assigned in onCreate, so these outcome callbacks need onCreate to have run
        // first.
        if (builder.paymentResultListener != null) {
            builder.paymentResultListener.onPaymentCanceled(productId);
            SdkLog.log("[pay] 提交支付取消！" + productId);
        }
        isPaying = false;

        removeCacheRequestId(productId, requestId);
    }

    private void onPayFailure(int productId, String requestId, int errorCode) {
        if (builder.paymentResultListener != null) {
            builder.paymentResultListener.onPaymentFail(productId);
            String msg = "[pay] 提交支付失败！" + productId + ", errorCode = " + errorCode;
            SdkLog.log(msg);
            Log.e("pay", msg);
        }
        removeCacheRequestId(productId, requestId);
        isPaying = false;
    }

    private void onPaySuccess(int productId, String requestId) {
        // Reports success, then removes the cached request and clears isPaying, as the other
        // outcomes do.
        if (builder.paymentResultListener != null) {
            builder.paymentResultListener.onPaymentSuccess(productId);
            SdkLog.log("[pay] 提交支付成功！" + productId);
        }

        removeCacheRequestId(productId, requestId);
        isPaying = false;
    }



    @Override
    public JSONObject getConfig() {
        return null;
    }

    @Override
    public boolean isRecordingSupported() {
        return false;
    }

    @Override
    public boolean hasPhotoWritePermission() {
        return false;
    }

    @Override
    public void requestPhotoWritePermission() {

    }

    @Override
    public void startRecording(TaskFeedback taskFeedback) {

    }

    @Override
    public void stopRecording(TaskFeedback taskFeedback) {

    }

    @Override
    public void pauseRecording() {

    }

    @Override
    public void continueRecording() {

    }

    @Override
    public boolean isRecording() {
        return false;
    }

    @Override
    public void shareRecentRecordVideo(TaskFeedback taskFeedback) {

    }

    public boolean hasEnabled() {
        return _enabled;
    }

    public void savePlayerInfo(String serverName, String roleName, String roleLevel, String serverId) {

    }

    @Override
    public void pauseGame() {

    }

    public void destroy() {
        // Activities are finished before the process is killed, and the kill ends the process
        // whether or not the reflection succeeded.
        finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // Finishes every paused or stopped activity known to the ActivityThread via reflection.
    public static void finishAllActivity() {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(activityThreadClass);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);

            // Each record in the thread's activity map is checked. The record class is looked up
            // under either of two names, and if neither exists every entry is skipped.
            for (Map.Entry entry : (Set<Map.Entry>) activities.entrySet()) {
                Object activityRecord = entry.getValue();
                Class activityRecordClass = null;
                for (Class declaredClass : activityThreadClass.getDeclaredClasses()) {
                    if (declaredClass.getSimpleName().equals("ActivityRecord") || declaredClass.getSimpleName().equals("ActivityClientRecord")) {
                        activityRecordClass = declaredClass;
                        break;
                    }
                }
                if (activityRecordClass == null) {
                    continue;
                }

                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                boolean paused = (Boolean) pausedField.get(activityRecord);
                Field stoppedField = activityRecordClass.getDeclaredField("stopped");
                stoppedField.setAccessible(true);
                boolean stopped = (Boolean) stoppedField.get(activityRecord);
                // Only paused or stopped activities are finished; an activity that is neither is
                // left running here.
                if(paused || stopped) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(activityRecord);
                    activity.finish();
                }
            }
        } catch (SecurityException e) {
            // Each reflection failure is only printed, so a missing field ends the loop early
            // without reaching the caller.
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void track(String event, String value) {
    }

    @Override
    public void track(String event) {

    }
    @Override
    public void track(String category, String action, String label, int value) {

    }

    @Override
    public void track(String event, Map<String, Object> data) {

    }

    private VivoFacade() {}
    /**
     * Returns the shared instance created when the class loads.
     */
    public static VivoFacade Instance() {
        return _instance;
    }
}
