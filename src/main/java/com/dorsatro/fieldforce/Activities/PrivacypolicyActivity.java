package com.dorsatro.fieldforce.Activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import unnamed.BaseActivity;
import unnamed.LayoutIds4;
import unnamed.ViewIds5;

/**
 * Shows the privacy policy page in a WebView. The back button only finishes the screen.
 */
public class PrivacypolicyActivity extends BaseActivity {
    public WebView policyWebView;
    public ImageButton backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds4.activityPrivacyPolicy);
        backButton = findViewById(ViewIds5.privacyPolicyBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        policyWebView = findViewById(ViewIds5.privacyPolicyWebView);
        // The page loads with default WebView settings, so JavaScript stays disabled.
        policyWebView.loadUrl("https://docs.example/privacy/privacypolicy.htm");

    }
}
