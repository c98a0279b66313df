/*
 * Shows an old and a new device for one property and, when the replace button is pressed, records
 * the swap in the local databases, then opens the matching device list. onCreate copies five
 * string extras into fields, with null turned into "", then bindViews fills the text views and
 * picks the device type from whether prevMacAddress is empty. The click handler replaceDevice uses
 * that type to choose which database updates run and which list screen opens. getContext only
 * works after onCreate has called setContext, and findCachedView keeps found views in viewCache.
 */
package com.dorsatro.fieldforce.AddDeviceModule;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.appcompat.app.AppCompatActivity;
import unnamed.FieldForceDatabase;
import unnamed.DeviceSurveyDatabase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;

public final class ReplaceDeviceActivity extends AppCompatActivity {

  /**
   * Views already found by id, so later lookups skip findViewById; only non-null results are
   * stored.
   */
  public @NotNull Map<Integer, View> viewCache = new LinkedHashMap<>();
  public Context context;
  /**
   * Property key from the intent; when it holds "_" the segment after the first underscore serves
   * as the fallback site id, e.g. "12_North" gives "North".
   */
  public @NotNull String propertyName = "";
  public @NotNull String prevSerialNo = "";
  public @NotNull String prevMacAddress = "";
  public @NotNull String newSerialNo = "";
  public @NotNull String newMacAddress = "";

  /**
   * Reads the fields and the inflated layout, so it must run after onCreate has set both.
   */
  public final void bindViews() {
    // Show the stored site name when one is known, otherwise the part after the underscore
    String newSiteName;
    if (StringsKt.contains(propertyName, "_", false)) {
      newSiteName = DeviceSurveyDatabase.getInstance(this.getContext()).getSiteName(propertyName);
      // "-1" is the lookup's answer when no site name is stored; then "12_North" displays as
      // "North".
      if (!newSiteName.equals("-1")) {
        TextView textView = (TextView)this.findCachedView(R.id.tvPropertyName);
        textView.setText(newSiteName);
      } else {
        TextView textView = (TextView)this.findCachedView(R.id.tvPropertyName);
        textView.setText(StringsKt.split(propertyName, new String[] {"_"}, false, 0).get(1));
      }
    } else {
      TextView textView = (TextView)this.findCachedView(R.id.tvPropertyName);
      textView.setText(propertyName);
    }

    TextView textView = (TextView)this.findCachedView(R.id.tvPrevSerialNo);
    textView.setText(prevSerialNo);
    textView = (TextView)this.findCachedView(R.id.tvPrevMacAddress);
    textView.setText(prevMacAddress);
    textView = (TextView)this.findCachedView(R.id.tvNewSerialNo);
    textView.setText(newSerialNo);
    textView = (TextView)this.findCachedView(R.id.tvNewMacAddress);
    textView.setText(newMacAddress);
    // Held in an ObjectRef so the click lambda below sees the type chosen here; it stays "keycard"
    // unless the MAC check switches it.
    ObjectRef deviceType = new ObjectRef();
    deviceType.element = "keycard";
    // A device without a MAC address is a VDCU
    if (prevMacAddress.equals("")) {
      Group macAddressGroup = (Group)this.findCachedView(R.id.groupMacAddress);
      // The MAC rows take no space. A missing prevMacAddress extra was turned
      // into "" in onCreate, so it is handled as a VDCU.
      macAddressGroup.setVisibility(View.GONE);
      deviceType.element = "vdcu";
    }

    Button replaceButton = (Button)this.findCachedView(R.id.btnReplaceDevice);
    // The listener captures deviceType, so the type fixed at bind time is the one used on every
    // click.
    replaceButton.setOnClickListener((view) -> replaceDevice(deviceType, this, view));
  }

  /**
   * Resolves the site id the same way bindViews displays it: stored site name, else the segment
   * after "_", else the whole propertyName. It updates the records, shows a toast and opens the
   * list for the device type.
   */
  public static final void replaceDevice(ObjectRef deviceType, ReplaceDeviceActivity activity, View v) {
    if (((String)deviceType.element).equals("vdcu")) {
      // Only a VDCU gets this DCU update, and it runs before the device-data update below.
      DeviceSurveyDatabase.getInstance(activity.getContext()).updateDcu(activity.prevSerialNo, activity.propertyName, activity.newSerialNo, 0);
    }

    if (StringsKt.contains(activity.propertyName, "_", false)) {
      String currentDeviceId = DeviceSurveyDatabase.getInstance(activity.getContext()).getSiteName(activity.propertyName);
      if (!currentDeviceId.equals("-1")) {
        FieldForceDatabase.getInstance(activity.getContext()).updateDeviceData((String)deviceType.element, activity.prevSerialNo, currentDeviceId, activity.newSerialNo, activity.newMacAddress, 0);
      } else {
        FieldForceDatabase.getInstance(activity.getContext()).updateDeviceData((String)deviceType.element, activity.prevSerialNo, (String)StringsKt.split(activity.propertyName, new String[] {"_"}, false, 0).get(1), activity.newSerialNo, activity.newMacAddress, 0);
      }
    } else {
      // Without an underscore the propertyName itself is passed as the site id.
      FieldForceDatabase.getInstance(activity.getContext()).updateDeviceData((String)deviceType.element, activity.prevSerialNo, activity.propertyName, activity.newSerialNo, activity.newMacAddress, 0);
    }

    Toast.makeText(activity.getContext(), "Device Replaced successfully", Toast.LENGTH_LONG).show();
    Intent intent;
    if (((String)deviceType.element).equals("vdcu")) {
      intent = new Intent(activity.getContext(), ShowVDCUActivity.class);
      // If the list screen is already in the task, the
      // screens above it, this one included, are closed rather than stacked.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      activity.startActivity(intent);
    } else {
      intent = new Intent(activity.getContext(), ShowKeycardActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      activity.startActivity(intent);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_replace_device);
    // Must come before any getContext call, which throws while context is unset.
    this.setContext(this);
    // Each missing extra becomes "", so the @NotNull fields never hold null.
    String extra = this.getIntent().getStringExtra("propertyName");
    if (extra == null) {
       extra = "";
    }

    this.propertyName = extra;
    extra = this.getIntent().getStringExtra("prevSerialNo");
    if (extra == null) {
       extra = "";
    }

    this.prevSerialNo = extra;
    extra = this.getIntent().getStringExtra("prevMacAddress");
    if (extra == null) {
        extra = "";
    }

    this.prevMacAddress = extra;
    extra = this.getIntent().getStringExtra("newSerialNo");
    if (extra == null) {
        extra = "";
    }

    this.newSerialNo = extra;
    extra = this.getIntent().getStringExtra("newMacAddress");
    if (extra == null) {
      extra = "";
    }

    this.newMacAddress = extra;
    ImageButton backButton = (ImageButton)this.findCachedView(R.id.btnBack);
    backButton.setOnClickListener((view) -> {
         onCloseClick(this, view);
    });
    // Called last, once every field it shows has been filled.
    this.bindViews();
  }

  public static final void onCloseClick(ReplaceDeviceActivity activity, View v) {
    activity.finish();
  }

  public final void setContext(@NotNull Context context) {
    this.context = context;
  }

  /**
   * Throws Kotlin's UninitializedPropertyAccessException if setContext has not run yet.
   */
  public @NotNull final Context getContext() {
    Context context = this.context;
    if (context == null) {
      Intrinsics.throwUninitializedPropertyAccessException("context");
    }

    return context;
  }

  /**
   * Returns null when the id is not in the layout; that miss is not cached, so a later call
   * searches again.
   */
  @Nullable
  public View findCachedView(int id) {
    Map<Integer, View> cache = this.viewCache;
    View view = cache.get(id);
    if (view == null) {
       view = this.findViewById(id);
       if (view != null) {
          cache.put(id, view);
       } else {
          view = null;
       }
    }

    return view;
  }
}
