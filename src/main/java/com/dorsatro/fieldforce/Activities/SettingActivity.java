/*
 * Runs the settings screen. It keeps a switch and a radio group in sync with two flags stored in
 * the FieldForceSession singleton, and routes taps on rows to password reset, privacy policy,
 * database export, logout or support conversations. Each control is set from the session before
 * its listener is attached, so setting it up writes nothing back. The password and privacy rows
 * need a network connection. Export and logout first check storage permission on Android 6.0 and
 * later. The back button and the system back key both return to HomeActivity.
 */
package com.dorsatro.fieldforce.Activities;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.dorsatro.fieldforce.CustomLibraries.CustomSweetDialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceSession;
import unnamed.FieldForceDatabase;

public class SettingActivity extends AppCompatActivity {

    public CoordinatorLayout coordinatorLayout;
    public Context context;
    public Switch toggleSwitch;
    public RadioGroup radioGroup;
    public RelativeLayout LogoutLayout;
    public RelativeLayout permissionLayout;
    public RelativeLayout changePasswordLayout;
    public RelativeLayout privacyPolicyLayout;
    public ImageButton backButton;

    /**
     * Every listener below reads and writes through this session object: preference flags, network
     * state, the permission check, database export and logout.
     */
    public FieldForceSession sessionManager;
    public FieldForceDatabase databaseHelper;

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing HomeActivity in the task and removes the
        // screens above it, so repeated trips do not stack copies. finish() then drops this
        // screen. overridePendingTransition must follow startActivity to apply the back animation.
        startActivity(new Intent(SettingActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        context = SettingActivity.this;
        toggleSwitch = (Switch) findViewById(R.id.toggle_switch);
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        LogoutLayout = findViewById(R.id.logout_layout);
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        // Kept as a local because only its click listener further down needs it.
        RelativeLayout supprt_relative = findViewById(R.id.support_layout);
        backButton = findViewById(R.id.back_button);
        changePasswordLayout = findViewById(R.id.change_password_layout);
        privacyPolicyLayout = findViewById(R.id.privacy_policy_layout);
        permissionLayout = findViewById(R.id.permission_layout);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
                finish();
            }
        });

        // Both singletons are fetched before the listeners below are attached, and the anonymous
        // listeners read these fields when they fire.
        sessionManager = FieldForceSession.getInstance(context);
        databaseHelper = FieldForceDatabase.getInstance(context);

        // Runs before the listener at the next step is attached, so setChecked does not fire
        // onCheckedChanged and rewrite the stored value.
        if (sessionManager.isShowCaseView() == true) {
            toggleSwitch.setChecked(true);
        } else {
            toggleSwitch.setChecked(false);
        }

        toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    sessionManager.setShowCaseView(true);
                } else {
                    sessionManager.setShowCaseView(false);
                }
            }
        });

        // Same ordering as the switch: check() is called while no listener is set, so the session
        // value is only read here.
        if (sessionManager.isShowCaseViewLanguage() == true) {
            radioGroup.check(R.id.radio_language_enabled);
        } else {
            radioGroup.check(R.id.radio_language_disabled);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every id other than the enabled button stores false, including -1, which
                // RadioGroup reports when the selection is cleared.
                if (checkedId == R.id.radio_language_enabled) {
                    sessionManager.setShowCaseViewLanguage(true);
                } else {
                    sessionManager.setShowCaseViewLanguage(false);
                }
            }
        });

        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.isNetworkConnected() == true) {
                    startActivity(new Intent(context, ResetPasswordActivity.class));
                    // A one-element list holding 0 is handed to requestSyncWithCodes. This happens
                    // right after the reset screen is launched, because startActivity returns
                    // without waiting for that screen.
                    ArrayList<Integer> syncPayload = new ArrayList<>();
                    syncPayload.clear();
                    syncPayload.add(0);
                    sessionManager.requestSyncWithCodes(syncPayload);
                    overridePendingTransition(R.anim.forward_enter, R.anim.forward_exit);
                } else {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Internet connectivity required to change password", Snackbar.LENGTH_LONG);
                    // The Snackbar's message view is found by the Material library's id so its
                    // text can be recolored yellow. The same lookup is repeated in the privacy
                    // handler.
                    TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }
            }
        });

        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionManager.isNetworkConnected() == true) {
                    startActivity(new Intent(context, PrivacypolicyActivity.class));
                    overridePendingTransition(R.anim.forward_enter, R.anim.forward_exit);
                } else {
                    Snackbar snackbar = Snackbar.make(coordinatorLayout, "Internet connectivity required to privacy policy", Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                }

            }
        });

        permissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions exist only from API 23 (M). Below it they are granted at
                // install, so export runs directly.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // Ask for the permissions first; export only once they are granted
                    boolean hasPermission = FieldForceSession.getInstance(context).hasStoragePermissions();
                    if (!hasPermission) {
                        // When permission is missing, this tap only shows the system request and
                        // no export runs. The user has to tap the row again once it is granted.
                        requestPermissions(FieldForceSession.storagePermissions, 1339);
                    } else {
                        sessionManager.exportDatabase();

                    }
                } else {
                    sessionManager.exportDatabase();

                }
            }
        });

        LogoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SweetAlertDialog(SettingActivity.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Logout")
                        .setContentText("Would you like to logout from app?")
                        .setCancelText("No")
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                            }
                        })
                        .setConfirmText("Yes")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                // Log out unless a permission request had to be made first
                                boolean requestPermissions = true;

                                // Example on API 30 without storage permission: the flag is set to
                                // false, the request is shown, and neither export nor logout
                                // happens. With permission, or on API 22, the database is exported
                                // first and then the user is logged out.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    boolean hasPermission = FieldForceSession.getInstance(context).hasStoragePermissions();
                                    if (!hasPermission) {
                                        requestPermissions = false;
                                        requestPermissions(FieldForceSession.storagePermissions, 1339);
                                    } else {
                                        requestPermissions = true;
                                        sessionManager.exportDatabase();

                                    }
                                } else {
                                    sessionManager.exportDatabase();

                                }
                                if (requestPermissions) {
                                    sessionManager.performLogout();
                                }
                                // The dialog is closed on every path, including the one where
                                // logout was skipped.
                                sweetAlertDialog.cancel();
                            }
                        })
                        .show();
            }
        });

        supprt_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These two tag strings are passed as they are to showSupportConversations, which
                // decides what they filter.
                List<String> tags = new ArrayList<>();
                tags.add("property_related_issue");
                tags.add("recharge_related_issue");
                FieldForceSession.getInstance(context).showSupportConversations(tags);

            }
        });
    }

}
