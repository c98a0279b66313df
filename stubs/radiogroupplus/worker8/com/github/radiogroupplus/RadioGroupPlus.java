/*
 * Stand-in for RadioGroupPlus (worker8 radiogroupplus), which no registry reached here serves. Only
 * the members the app calls: a vertical LinearLayout that, unlike RadioGroup, groups the radio
 * buttons found at any depth inside it, so rows can wrap each button in their own layout.
 */
package worker8.com.github.radiogroupplus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class RadioGroupPlus extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroupPlus group, int checkedId);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private int checkedId = View.NO_ID;
    private boolean settingState;
    private OnCheckedChangeListener listener;

    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (settingState || !isChecked) {
                return;
            }
            settingState = true;
            if (checkedId != View.NO_ID && checkedId != button.getId()) {
                View previous = findViewById(checkedId);
                if (previous instanceof RadioButton) {
                    ((RadioButton) previous).setChecked(false);
                }
            }
            settingState = false;
            checkedId = button.getId();
            if (listener != null) {
                listener.onCheckedChanged(RadioGroupPlus.this, checkedId);
            }
        }
    };

    public RadioGroupPlus(Context context) {
        this(context, null);
    }

    public RadioGroupPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        attach(child);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        checkedId = View.NO_ID;
    }

    private void attach(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(childListener);
            if (button.isChecked()) {
                childListener.onCheckedChanged(button, true);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
