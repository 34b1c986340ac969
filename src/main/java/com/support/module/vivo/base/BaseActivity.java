/*
 * onCreate lets the platform create the activity and then calls doInit, so subclasses set
 * themselves up there. showTip shows a short toast.
 */
package com.support.module.vivo.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Base of the module's screens: onCreate hands over to doInit(); showTip shows a short toast.
 */
public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doInit();
    }

    protected abstract void doInit();

    protected void showTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }
}
