/*
 * Stand-in for the material-intro library (com.heinrichreimersoftware:material-intro), which no
 * registry reached here serves. Only the members the app calls.
 */
package com.heinrichreimersoftware.materialintro.slide;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A slide of an image, a title and a description. With permissions it also shows a button that
 * asks for those not granted yet, and it can't be left forward while any is missing.
 */
public class SimpleSlide implements Slide {
    private final int title;
    private final int description;
    private final int image;
    private final int background;
    private final int backgroundDark;
    private final boolean scrollable;
    private final boolean canGoForward;
    private final boolean canGoBackward;
    private final String[] permissions;
    private final int permissionsRequestCode;
    private Activity activity;

    private SimpleSlide(Builder builder) {
        title = builder.title;
        description = builder.description;
        image = builder.image;
        background = builder.background;
        backgroundDark = builder.backgroundDark;
        scrollable = builder.scrollable;
        canGoForward = builder.canGoForward;
        canGoBackward = builder.canGoBackward;
        permissions = builder.permissions;
        permissionsRequestCode = builder.permissionsRequestCode;
    }

    @Override
    public View createView(final Activity activity) {
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        // As the library does: light text on a dark slide, dark text on a light one.
        int textColor = background != 0 && ColorUtils.calculateLuminance(ContextCompat.getColor(activity, background)) < 0.4
                ? Color.WHITE : 0xDE000000;
        content.setPadding(padding, padding, padding, padding);
        if (image != 0) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(image);
            content.addView(imageView);
        }
        if (title != 0) {
            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextSize(24);
            titleView.setTextColor(textColor);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(0, padding, 0, padding / 2);
            content.addView(titleView);
        }
        if (description != 0) {
            TextView descriptionView = new TextView(activity);
            descriptionView.setText(description);
            descriptionView.setTextSize(16);
            descriptionView.setTextColor(textColor);
            descriptionView.setGravity(Gravity.CENTER);
            content.addView(descriptionView);
        }
        final String[] missing = getMissingPermissions();
        if (missing.length > 0) {
            Button grantButton = new Button(activity);
            grantButton.setText("Grant permissions");
            grantButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(activity, getMissingPermissions(), permissionsRequestCode);
                }
            });
            content.addView(grantButton);
        }
        if (!scrollable) {
            return content;
        }
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(content);
        return scrollView;
    }

    private String[] getMissingPermissions() {
        List<String> missing = new ArrayList<>();
        if (permissions != null && activity != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing.toArray(new String[0]);
    }

    @Override
    public int getBackground() {
        return background;
    }

    @Override
    public int getBackgroundDark() {
        return backgroundDark;
    }

    @Override
    public boolean canGoForward() {
        return canGoForward && getMissingPermissions().length == 0;
    }

    @Override
    public boolean canGoBackward() {
        return canGoBackward;
    }

    public static class Builder {
        private int title;
        private int description;
        private int image;
        private int background;
        private int backgroundDark;
        private boolean scrollable;
        private boolean canGoForward = true;
        private boolean canGoBackward = true;
        private String[] permissions;
        private int permissionsRequestCode = 34;

        public Builder title(int title) {
            this.title = title;
            return this;
        }

        public Builder description(int description) {
            this.description = description;
            return this;
        }

        public Builder image(int image) {
            this.image = image;
            return this;
        }

        public Builder background(int background) {
            this.background = background;
            return this;
        }

        public Builder backgroundDark(int backgroundDark) {
            this.backgroundDark = backgroundDark;
            return this;
        }

        public Builder scrollable(boolean scrollable) {
            this.scrollable = scrollable;
            return this;
        }

        public Builder canGoForward(boolean canGoForward) {
            this.canGoForward = canGoForward;
            return this;
        }

        public Builder canGoBackward(boolean canGoBackward) {
            this.canGoBackward = canGoBackward;
            return this;
        }

        public Builder permissions(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder permissionsRequestCode(int permissionsRequestCode) {
            this.permissionsRequestCode = permissionsRequestCode;
            return this;
        }

        public SimpleSlide build() {
            return new SimpleSlide(this);
        }
    }
}
