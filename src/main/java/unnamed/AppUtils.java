package unnamed;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Shared helpers: dates and times (IST, auto-time checks), device id, validators, input filters, bitmaps and Base64, the keyboard. */
public final class AppUtils {

    /** Drops emoji and other symbol characters as they are typed or pasted. */
    public static final InputFilter textInputFilter = (source, start, end, dest, dstart, dend) -> {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            int type = Character.getType(c);
            if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept.toString();
    };

    /** Now as "yyyy-MM-dd HH:mm:ss", the form every stored and sent time uses. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    /** Today as "yyyy-MM-dd", the date part of getCurrentTime. */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    public static String getYesterdayDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(calendar.getTime());
    }

    /** Now as "yyyyMMdd_HHmmss", for file names and record ids. */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
    }

    /** "yyyy-MM-dd HH:mm:ss" shown as e.g. "05 Mar 2024, 02:30 PM"; other text is returned as it is. */
    public static String formatDateTime(String dateTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dateTime);
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(date);
        } catch (ParseException | NullPointerException e) {
            return dateTime;
        }
    }

    /** True when the date (a "yyyy-MM-dd" prefix) is today or later. */
    public static boolean checkDate(String date) {
        if (date == null || date.length() < 10) {
            return false;
        }
        return date.substring(0, 10).compareTo(getCurrentDate()) >= 0;
    }

    /** Every day from start to end, both included. */
    public static List<Date> getDatesBetween(Date startDate, Date endDate) {
        List<Date> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        while (!calendar.getTime().after(endDate)) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        return dates;
    }

    /** True when the phone's time zone is India's (UTC+05:30). */
    public static boolean isIndianStandardTime() {
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) == (5 * 60 + 30) * 60 * 1000;
    }

    /** True when the phone takes its date and time from the network. */
    public static boolean isAutomaticTimeEnabled(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
    }

    /** Ten digits, the first 6 to 9 (an Indian mobile number). */
    public static boolean isValidMobileNumber(String number) {
        return number != null && number.matches("[6-9][0-9]{9}");
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Digits only, at least one. */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("[0-9]+");
    }

    /**
     * Scales to fit inside maxWidth by maxHeight keeping the aspect ratio (the smaller of the two
     * ratios); smaller images are scaled up the same way.
     */
    public static Bitmap resizeBitmap(Bitmap bm, float maxWidth, float maxHeight, boolean filter) {
        float scale = Math.min(maxWidth / bm.getWidth(), maxHeight / bm.getHeight());
        int width = Math.round(bm.getWidth() * scale);
        int height = Math.round(bm.getHeight() * scale);
        return Bitmap.createScaledBitmap(bm, width, height, filter);
    }

    /** PNG bytes of the bitmap in Base64. */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** The bitmap of Base64 image data (as encodeBitmap writes it). */
    public static Bitmap toBitmap(String encoded) {
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The name of a user of the hierarchy table; the username itself when it isn't there. */
    public static String getDisplayName(Context context, String username) {
        Cursor cursor = FieldForceDatabase.getInstance(context).getHierarchyUserName(username);
        String name = username;
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null && !cursor.getString(0).isEmpty()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }

    /** The area (the project it was raised in), or "Not Available". */
    public static String formatLocation(Context context, String location) {
        return location == null || location.trim().isEmpty() || location.equals("No Selection") ? "Not Available" : location.trim();
    }

    /**
     * The editable view of a workflow "Form" step. The form JSON (stored at login from FormJson) is
     * {"Title", "TabsCount", "Tabs": [{"name", "field": [{"name", "ui type", "values", "hint"}]}]}:
     * each tab is a bold heading and each field an EditText (the default), Spinner, RadioButton or
     * CheckBox input whose options are the comma-separated "values". Every change is stored with
     * WorkflowAdapter.saveInputValue (saved values are filled in again); Submit marks the step done
     * once every field has a value, and the card is bound again.
     */
    public static ViewGroup buildFormView(final Context context, final WorkflowAdapter adapter, String formJson, final String assetRouteId,
                                          final int instructionId, Map<String, Object> instructionValues, final int position) {
        LinearLayout form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(15, 5, 15, 15);
        int fieldCount = 0;
        try {
            JSONArray tabs = new JSONObject(formJson).getJSONArray("Tabs");
            for (int t = 0; t < tabs.length(); t++) {
                JSONObject tab = tabs.getJSONObject(t);
                TextView tabTitle = new TextView(context);
                tabTitle.setText(tab.optString("name"));
                tabTitle.setTypeface(null, Typeface.BOLD);
                tabTitle.setPadding(0, 12, 0, 4);
                form.addView(tabTitle);
                JSONArray fields = tab.getJSONArray("field");
                for (int f = 0; f < fields.length(); f++) {
                    JSONObject field = fields.getJSONObject(f);
                    final String name = field.getString("name");
                    String[] options = field.optString("values").split(",");
                    Object saved = instructionValues.get(name);
                    TextView label = new TextView(context);
                    label.setText(name);
                    form.addView(label);
                    fieldCount++;
                    switch (field.optString("ui type", "EditText")) {
                        case "Spinner": {
                            final List<String> items = new ArrayList<>();
                            items.add("Select");
                            Collections.addAll(items, options);
                            Spinner spinner = new Spinner(context);
                            spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, items));
                            spinner.setSelection(Math.max(0, items.indexOf(String.valueOf(saved))), false);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
                                    WorkflowAdapter.saveInputValue(context, assetRouteId, instructionId, name, items.get(index), "Spinner", index > 0);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                            form.addView(spinner);
                            break;
                        }
                        case "RadioButton": {
                            RadioGroup group = new RadioGroup(context);
                            for (final String option : options) {
                                RadioButton radio = new RadioButton(context);
                                radio.setText(option);
                                radio.setId(View.generateViewId());
                                group.addView(radio);
                                radio.setChecked(option.equals(saved));
                                radio.setOnCheckedChangeListener((button, checked) -> {
                                    if (checked) {
                                        WorkflowAdapter.saveInputValue(context, assetRouteId, instructionId, name, option, "RadioButton", true);
                                    }
                                });
                            }
                            form.addView(group);
                            break;
                        }
                        case "CheckBox":
                            for (final String option : options) {
                                CheckBox checkBox = new CheckBox(context);
                                checkBox.setText(option);
                                checkBox.setChecked(saved instanceof List && ((List<?>) saved).contains(option));
                                checkBox.setOnCheckedChangeListener((button, checked) ->
                                        WorkflowAdapter.saveInputValue(context, assetRouteId, instructionId, name, option, "CheckBox", checked));
                                form.addView(checkBox);
                            }
                            break;
                        default: {
                            EditText editText = new EditText(context);
                            editText.setHint(field.optString("hint"));
                            editText.setFilters(new InputFilter[]{textInputFilter});
                            if (saved != null) {
                                editText.setText(String.valueOf(saved));
                            }
                            editText.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence text, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable text) {
                                    String value = text.toString().trim();
                                    WorkflowAdapter.saveInputValue(context, assetRouteId, instructionId, name, value, "EditText", !value.isEmpty());
                                }
                            });
                            form.addView(editText);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            TextView error = new TextView(context);
            error.setText("This form could not be read");
            form.addView(error);
        }
        final int totalFields = fieldCount;
        Button submit = new Button(context);
        submit.setText("Submit");
        submit.setOnClickListener(view -> {
            if (WorkflowAdapter.saveInputValue(context, assetRouteId, instructionId, "", String.valueOf(totalFields), "Button", true)) {
                adapter.notifyItemChanged(position);
            }
        });
        form.addView(submit);
        return form;
    }

    /**
     * Stores the profile of a user who just signed in: the session's login data, office start time,
     * project and access list, the profile row, and the attendance the portal already holds.
     */
    public static void saveUserProfile(Context context, UserProfile profile) {
        FieldForceSession session = FieldForceSession.getInstance(context);
        session.saveLoginData(profile.getUsername(), profile.getName(), profile.getGender(), profile.getMobileNo(),
                profile.getToken(), profile.getUserRole(), profile.getSyncInterval(), profile.getNotificationTime(),
                profile.getEmail(), profile.getLeaveFeatureStatus(), profile.getIsOnlineStatus(), profile.getFfmAccess());
        session.setStartReminderTime(profile.getOfficeStartTime());
        session.setUserProject(profile.getUserProject());
        if (profile.getListOfAccessFFM() != null) {
            session.saveProjectList(profile.getListOfAccessFFM());
        }
        // The database file carries the user's name: the one opened before sign-in (no name) is left.
        FieldForceDatabase.instance = null;
        FieldForceDatabase database = FieldForceDatabase.getInstance(context);
        database.saveProfile(profile.getUsername(), profile.getName(), profile.getMobileNo(), profile.getGender(),
                profile.getUserRole(), profile.getImage(), profile.getEmail(), profile.getBloodGroup(), profile.getAddress());
        if (profile.getUserAttendance() != null) {
            database.saveAttendanceRecords(profile.getUserAttendance(), 2);
        }
    }

    /** Tells the user that a leave request changed status (the server's answer came in by sync). */
    public static void updateLeaveNotification(Context context, String leaveType, String leaveStatus, String requestTimeStamp) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        FieldForceSession.getInstance(context).showFfmUpdateNotification(manager, "Leave Request " + leaveStatus,
                "Your " + leaveType + " leave request of " + requestTimeStamp + " is " + leaveStatus + ".",
                Math.abs(requestTimeStamp.hashCode()));
    }
}
