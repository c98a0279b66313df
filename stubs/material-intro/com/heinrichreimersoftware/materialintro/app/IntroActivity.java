/*
 * Stand-in for the material-intro library (com.heinrichreimersoftware:material-intro), which no
 * registry reached here serves. Only the members the app calls.
 */
package com.heinrichreimersoftware.materialintro.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.heinrichreimersoftware.materialintro.slide.Slide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows its slides one at a time with a back and a next button. A slide that can't be left in the
 * asked direction stays, and the navigation-blocked listeners are told.
 */
public class IntroActivity extends AppCompatActivity {
    public static final int BUTTON_NEXT_FUNCTION_NEXT = 1;
    public static final int BUTTON_NEXT_FUNCTION_NEXT_FINISH = 2;
    public static final int BUTTON_BACK_FUNCTION_SKIP = 1;
    public static final int BUTTON_BACK_FUNCTION_BACK = 2;

    private final List<Slide> slides = new ArrayList<>();
    private final List<OnNavigationBlockedListener> navigationBlockedListeners = new ArrayList<>();
    private int position = 0;
    private int buttonBackFunction = BUTTON_BACK_FUNCTION_SKIP;
    private int buttonNextFunction = BUTTON_NEXT_FUNCTION_NEXT_FINISH;
    private boolean buttonBackVisible = true;
    private boolean buttonNextVisible = true;
    private FrameLayout slideContainer;
    private Button backButton;
    private Button nextButton;
    private LinearLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The library's Theme.Intro has no action bar; the slides fit inside the system bars.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setFitsSystemWindows(true);
        root.setOrientation(LinearLayout.VERTICAL);
        slideContainer = new FrameLayout(this);
        root.addView(slideContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttonBar = new LinearLayout(this);
        buttonBar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new Button(this);
        nextButton = new Button(this);
        buttonBar.addView(backButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttonBar.addView(nextButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonBackFunction == BUTTON_BACK_FUNCTION_SKIP) {
                    while (position < slides.size() - 1 && slides.get(position).canGoForward()) {
                        position++;
                    }
                    showSlide();
                } else {
                    previousSlide();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextSlide();
            }
        });
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSlide();
    }

    public void setFullscreen(boolean fullscreen) {
        int flags = fullscreen ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : 0;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    public void setButtonBackFunction(int function) {
        buttonBackFunction = function;
        showSlide();
    }

    public void setButtonNextFunction(int function) {
        buttonNextFunction = function;
        showSlide();
    }

    public void setButtonBackVisible(boolean visible) {
        buttonBackVisible = visible;
        showSlide();
    }

    public void setButtonNextVisible(boolean visible) {
        buttonNextVisible = visible;
        showSlide();
    }

    public boolean addSlide(Slide slide) {
        boolean added = slides.add(slide);
        showSlide();
        return added;
    }

    public Slide getSlide(int position) {
        return slides.get(position);
    }

    public void addOnNavigationBlockedListener(OnNavigationBlockedListener listener) {
        navigationBlockedListeners.add(listener);
    }

    public void nextSlide() {
        if (slides.isEmpty()) {
            return;
        }
        if (!slides.get(position).canGoForward()) {
            notifyNavigationBlocked(OnNavigationBlockedListener.DIRECTION_FORWARD);
        } else if (position < slides.size() - 1) {
            position++;
            showSlide();
        } else if (buttonNextFunction == BUTTON_NEXT_FUNCTION_NEXT_FINISH) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void previousSlide() {
        if (position == 0) {
            return;
        }
        if (!slides.get(position).canGoBackward()) {
            notifyNavigationBlocked(OnNavigationBlockedListener.DIRECTION_BACKWARD);
        } else {
            position--;
            showSlide();
        }
    }

    @Override
    public void onBackPressed() {
        if (position > 0) {
            previousSlide();
        } else {
            super.onBackPressed();
        }
    }

    private void notifyNavigationBlocked(int direction) {
        for (OnNavigationBlockedListener listener : new ArrayList<>(navigationBlockedListeners)) {
            listener.onNavigationBlocked(position, direction);
        }
    }

    private void showSlide() {
        if (slideContainer == null || slides.isEmpty()) {
            return;
        }
        Slide slide = slides.get(position);
        slideContainer.removeAllViews();
        slideContainer.addView(slide.createView(this));
        if (slide.getBackground() != 0) {
            root.setBackgroundColor(ContextCompat.getColor(this, slide.getBackground()));
        }
        boolean last = position == slides.size() - 1;
        backButton.setText(buttonBackFunction == BUTTON_BACK_FUNCTION_SKIP ? "Skip" : "Back");
        backButton.setVisibility(buttonBackVisible && (buttonBackFunction == BUTTON_BACK_FUNCTION_SKIP ? !last : position > 0) ? View.VISIBLE : View.INVISIBLE);
        nextButton.setText(last && buttonNextFunction == BUTTON_NEXT_FUNCTION_NEXT_FINISH ? "Done" : "Next");
        nextButton.setVisibility(buttonNextVisible && (!last || buttonNextFunction == BUTTON_NEXT_FUNCTION_NEXT_FINISH) ? View.VISIBLE : View.INVISIBLE);
    }
}
