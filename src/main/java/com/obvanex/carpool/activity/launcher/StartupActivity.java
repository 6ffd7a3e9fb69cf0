/*
 * Splash screen that shows a version label and, when the app has a community, its name, then posts
 * a DelayedRunnable to the main thread to run after three seconds.
 */
package com.obvanex.carpool.activity.launcher;

import android.os.Bundle;
import android.os.Handler;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimTextView;

import base.BaseActivity;
import launch.DelayedRunnable;

public class StartupActivity extends BaseActivity {
    /**
     * Time in milliseconds the splash stays before the runnable runs.
     */
    private static final int DELAY_MILLIS = 3000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);

        SlimTextView plainText = findViewById(R.id.text_title2);
        plainText.setText2("V 0.3.3");

        if (app.hasCommunity()) {
            SlimTextView communityName = findViewById(R.id.text_title3);
            communityName.matchParent();
            communityName.setText2(app.community.getName());
        }

        new Handler(getMainLooper()).postDelayed(
                new DelayedRunnable(this), DELAY_MILLIS
        );
    }
}
