package com.fennetia.wall;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

/**
 * Displays privacy_policy.html in a WebView with a close button.
 */
public class PolicyViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_activity);

        // Load policy HTML in WebView
        WebView webView = findViewById(R.id.policyWebView);
        webView.loadUrl("file:///android_asset/privacy_policy.html");

        // Attach the close button listener
        Button btnClose = findViewById(R.id.btnClosePolicy);
        // The listener gets this activity so that it can close the screen.
        btnClose.setOnClickListener(new PolicyCloseListener(this));
    }

}
