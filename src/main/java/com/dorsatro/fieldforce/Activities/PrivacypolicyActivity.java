/*
 * Shows the privacy policy by loading a fixed web page into a WebView; the back button just
 * finishes the activity.
 */
package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacypolicyActivity extends AppCompatActivity {
    public WebView policyWebView;
    public ImageButton backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        backButton = findViewById(R.id.privacyPolicyBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        policyWebView = findViewById(R.id.privacyPolicyWebView);
        // No WebView settings are changed before loading, so the page loads with the WebView's
        // defaults, once, in onCreate.
        policyWebView.loadUrl("https://docs.example/privacy/privacypolicy.htm");

    }
}
