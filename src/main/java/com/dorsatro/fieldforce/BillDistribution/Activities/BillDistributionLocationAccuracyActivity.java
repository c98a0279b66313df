package com.dorsatro.fieldforce.BillDistribution.Activities;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewBold;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;
import com.dorsatro.fieldforce.Others.GPSTracker;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceSession;

/**
 * Waits for a location fix accurate enough to record a bill delivery before the delivery form
 * opens. The location comes from GPSTracker; its accuracy is shown every second. Once it is better
 * than the site's minimum location accuracy (from the billing download), the delivery screen opens
 * with the same "billingData" extra and this screen closes. Each attempt lasts 15 seconds; after
 * the number of attempts the download allows (LocationMaxRetry) the wait stops and can be started
 * again.
 */
public class BillDistributionLocationAccuracyActivity extends AppCompatActivity {

    public static final int POLLS_PER_ATTEMPT = 15;

    public Context context;
    public String billingData;
    public GPSTracker gpsTracker;
    public Handler handler = new Handler(Looper.getMainLooper());
    public int polls, attempts;
    public CustomTextViewBold accuracyText;
    public CustomTextViewRegular messageText;
    public ProgressBar progressBar;
    public Button retryButton;
    public ImageButton backButton;

    public final Runnable poll = new Runnable() {
        @Override
        public void run() {
            checkAccuracy();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_accuracy);
        context = this;
        billingData = getIntent().getStringExtra("billingData");
        accuracyText = findViewById(R.id.accuracyValueText);
        messageText = findViewById(R.id.accuracyMessageText);
        progressBar = findViewById(R.id.accuracyProgressBar);
        retryButton = findViewById(R.id.accuracyRetryButton);
        backButton = findViewById(R.id.accuracyBackButton);
        backButton.setOnClickListener(v -> onBackPressed());
        retryButton.setOnClickListener(v -> startWaiting());
        gpsTracker = new GPSTracker();
        startService(new Intent(this, GPSTracker.class));
        startWaiting();
    }

    public void startWaiting() {
        polls = 0;
        attempts = 0;
        retryButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        messageText.setText("Getting your location...");
        handler.removeCallbacks(poll);
        handler.post(poll);
    }

    public void checkAccuracy() {
        int needed = FieldForceSession.getInstance(context).getMinimumLocationAccuracy();
        double accuracy = gpsTracker.getAccuracy();
        accuracyText.setText(accuracy > 0 ? "Accuracy: " + Math.round(accuracy) + " m" : "No location yet");
        if (accuracy > 0 && accuracy < needed) {
            Intent intent = new Intent(context, BillDistributionActivity.class);
            intent.putExtra("billingData", billingData);
            startActivity(intent);
            overridePendingTransition(R.anim.forward_enter, R.anim.forward_exit);
            finish();
            return;
        }
        polls++;
        if (polls % POLLS_PER_ATTEMPT == 0) {
            attempts++;
        }
        if (attempts >= FieldForceSession.getInstance(context).getLocationMaxRetry()) {
            progressBar.setVisibility(View.GONE);
            retryButton.setVisibility(View.VISIBLE);
            messageText.setText("Location accuracy must be under " + needed + " m. Move to an open place and retry.");
            return;
        }
        messageText.setText("Waiting for accuracy under " + needed + " m...");
        handler.postDelayed(poll, 1000);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }
}
