/*
 * Hosts a full-screen rewarded video: it reads a placement id, loads a video ad for it in
 * onCreate, and plays the ad once onAdLoad delivers the response. The ad SDK's callbacks decide
 * how the activity ends. Completion sets RESULT_REWARD, and any load, network, frequency, limit or
 * playback error sets RESULT_LOAD_FAIL and finishes, so the starter reads the outcome as an
 * activity result. Lifecycle and back-press events go to the ActivityBridge, which exists only
 * after a successful load.
 */
package com.support.module.vivo;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.norvomex.sdk.vivo.R;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

public class VideoActivity extends Activity implements VideoAdListener {
	/**
	 * Result codes returned to the starting activity; a close without completion leaves the
	 * activity's default RESULT_CANCELED.
	 */
	public static int RESULT_REWARD = 1;
	public static int RESULT_LOAD_FAIL = 2;
	private final static String TAG = VideoActivity.class.getSimpleName();
	/**
	 * The same key serves as the launching intent extra and as the saved instance state entry.
	 */
	public static final String EXTRA_PLACEID = "vivo_placeid";
    private SurfaceView mView;

    private ActivityBridge mActivityBridge;
    private VideoAdResponse mVideoADResponse;
    private VivoVideoAd mVideoAD;
    private String placeId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the id comes from the state written in onSaveInstanceState, otherwise from
        // the launching intent; the ad is loaded again either way.
        if(savedInstanceState!=null)
        	placeId = savedInstanceState.getString(EXTRA_PLACEID);
        else
        	placeId = getIntent().getStringExtra(EXTRA_PLACEID);
        // The title feature must be requested before setContentView, which is why this step comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        mView = findViewById(R.id.surfaceView);
        final VideoAdParams params = new VideoAdParams.Builder(placeId).build();
        mVideoAD = new VivoVideoAd(this, params, this);
        mVideoAD.loadAd();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_PLACEID, placeId);
    }

    public void setActivityBridge(ActivityBridge activityBridge) {
        this.mActivityBridge = activityBridge;
    }

    @Override
    public void onAdLoad(VideoAdResponse adResponse) {
        mVideoADResponse = adResponse;
        setActivityBridge(mVideoAD.getActivityBridge());
        // The bridge is stored before playback starts so onPause, onResume and onBackPressed can
        // forward to it during the video.
        mVideoADResponse.playVideoAD(this);
    }

    @Override
    public void onAdFailed(String reason) {
    	Log.d(TAG, "onAdFailed: "+reason);
    	setResult(RESULT_LOAD_FAIL);
    	finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mActivityBridge != null) {
            mActivityBridge.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mActivityBridge != null) {
            mActivityBridge.onPause();
        }
    }

    @Override
    public void onVideoStart() {
    	Log.d(TAG, "onVideoStart: ");
    }

    @Override
    public void onVideoCompletion() {
    	Log.d(TAG, "onVideoCompletion: ");
    	// Only sets the result; the activity stays open until a close callback finishes it.
    	setResult(RESULT_REWARD);
    }

    @Override
    public void onVideoClose(int i) {
    	Log.d(TAG, "onVideoClose: ");
    	finish();
    }

    @Override
    public void onVideoCloseAfterComplete() {
    	Log.d(TAG, "onVideoCloseAfterComplete: ");
    	finish();
    }

    @Override
    public void onVideoError(String reason) {
    	Log.d(TAG, "onVideoError: "+reason);
    	setResult(RESULT_LOAD_FAIL);
    	finish();
    }

	@Override
	public void onFrequency() {
    	Log.d(TAG, "onFrequency: ");
    	setResult(RESULT_LOAD_FAIL);
    	finish();
	}

	@Override
	public void onNetError(String reason) {
    	Log.d(TAG, "onNetError: "+reason);
    	setResult(RESULT_LOAD_FAIL);
    	finish();
	}

	@Override
	public void onRequestLimit() {
    	Log.d(TAG, "onRequestLimit: ");
    	setResult(RESULT_LOAD_FAIL);
    	finish();
	}

    @Override
    public void onBackPressed() {
        // The bridge gets the back press first; when it returns true the press is consumed and the
        // activity stays open.
        if(mActivityBridge == null || !mActivityBridge.onBackPressed()) {
        	super.onBackPressed();
        }
    }
}
