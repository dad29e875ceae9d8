// Stand-in for Google Mobile Ads' ad screen (AdActivity): while a loaded interstitial is shown, a
// plain placeholder screen with the word "Ad" covers the app; no ad is fetched or drawn. It tells
// the interstitial's listener e() when it opens and a() when it is closed, by Back or a touch.
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

public class AdActivity extends Activity {
  /** Listener of the interstitial being shown; i.c() sets it before starting this screen. */
  static b_2 listener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TextView text = new TextView(this);
    text.setText("Ad");
    text.setTextSize(48);
    text.setTextColor(Color.WHITE);
    text.setBackgroundColor(Color.rgb(0x20, 0x50, 0x90));
    text.setGravity(Gravity.CENTER);
    setContentView(text);
    if (listener != null) {
      listener.e();
    }
  }

  @Override
  public void onBackPressed() {
    close();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      close();
    }
    return true;
  }

  private void close() {
    if (isFinishing()) {
      return;
    }
    finish();
    if (listener != null) {
      listener.a();
    }
  }
}
