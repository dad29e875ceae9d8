package com.fennetia.wall;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

/**
 * Loading screen: shows a loading image and continues after half a second.
 */
public class GameLoaderActivity extends Activity {
    /**
     * Created in onCreate so that onStart can post the delayed continuation on it.
     */
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.loading);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(imageView);
    }

    @Override
    protected void onStart() {
        // The continuation is posted on every start, so returning to this screen schedules it
        // again; onStop removes one still pending.
        super.onStart();

        // Wait half a second before continuing
        handler.postDelayed(new LoaderToSprayRunnable(this), 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

}
