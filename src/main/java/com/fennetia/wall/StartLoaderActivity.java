/*
 * Shows a full-screen loading image, then after half a second runs a StartMenuRunnable built with
 * this activity.
 */
package com.fennetia.wall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

public class StartLoaderActivity extends Activity {
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.loading);
        // CENTER_CROP fills the screen while keeping the image's aspect ratio, trimming whatever
        // overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(imageView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart posts a new StartMenuRunnable after 500 ms; onStop removes one still pending.
        handler.postDelayed(new StartMenuRunnable(this), 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A null token removes every callback and message queued on this handler, not only the
        // StartMenuRunnable.
        handler.removeCallbacksAndMessages(null);
    }
}
