package com.dorsatro.fieldforce.CustomLibraries.CustomSweetDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert dialog with a title, a content line, an optional second content line (the mid content), an
 * image for the custom type, and confirm / cancel buttons. A button without its own listener just
 * dismisses the dialog. The setters return the dialog so calls can be chained before show().
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final int alertType;
    private String titleText, contentText, midContentText, cancelText, confirmText = "OK";
    private int midContentTextColor = Color.DKGRAY;
    private boolean showCancel;
    private Drawable customImage;
    private OnSweetClickListener cancelClickListener, confirmClickListener;

    private ImageView imageView;
    private TextView titleView, contentView, midContentView;
    private Button confirmButton, cancelButton;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        imageView = new ImageView(context);
        root.addView(imageView, new LinearLayout.LayoutParams(pad * 4, pad * 4));
        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        contentView = new TextView(context);
        contentView.setTextSize(15);
        contentView.setGravity(Gravity.CENTER);
        root.addView(contentView);
        midContentView = new TextView(context);
        midContentView.setTextSize(14);
        midContentView.setGravity(Gravity.CENTER);
        root.addView(midContentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER);
        cancelButton = new Button(context);
        cancelButton.setOnClickListener(this);
        buttons.addView(cancelButton);
        confirmButton = new Button(context);
        confirmButton.setOnClickListener(this);
        buttons.addView(confirmButton);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // The type decides the picture: the custom type shows the given drawable, the others a
        // coloured mark of their own.
        if (alertType == CUSTOM_IMAGE_TYPE) {
            imageView.setImageDrawable(customImage);
        } else if (alertType == NORMAL_TYPE || alertType == PROGRESS_TYPE) {
            imageView.setVisibility(View.GONE);
        } else {
            int color = alertType == ERROR_TYPE ? Color.RED : alertType == SUCCESS_TYPE ? Color.rgb(0x4c, 0xaf, 0x50)
                    : Color.rgb(0xff, 0x98, 0x00);
            imageView.setBackgroundColor(color);
        }
        refresh();
    }

    private void refresh() {
        if (titleView == null) {
            return;
        }
        setText(titleView, titleText);
        setText(contentView, contentText);
        setText(midContentView, midContentText);
        midContentView.setTextColor(midContentTextColor);
        if (alertType == CUSTOM_IMAGE_TYPE) {
            imageView.setImageDrawable(customImage);
        }
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setMidContentText(String text) {
        midContentText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setMidContentTextColor(int color) {
        midContentTextColor = color;
        refresh();
        return this;
    }

    public SweetAlertDialog setCustomImage(Drawable drawable) {
        customImage = drawable;
        refresh();
        return this;
    }

    /** Setting a cancel text also shows the cancel button. */
    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        if (text != null) {
            showCancel = true;
        }
        refresh();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        refresh();
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        OnSweetClickListener listener = v == confirmButton ? confirmClickListener : cancelClickListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
