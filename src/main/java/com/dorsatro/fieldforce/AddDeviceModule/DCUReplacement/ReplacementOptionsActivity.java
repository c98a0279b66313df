/*
 * Lets a field user pick whether a DCU, a dongle or a SIM is being replaced, then opens
 * DCUReplaceFormsActivity with that choice. onCreate reads the grid, site and DCU ids from the
 * launching intent and wires the close button. When the local DeviceSurveyDatabase holds no
 * replacement records for the grid, it asks SurveyDataFetcher to fetch replacement info, and then
 * it attaches a click handler to each of the three radio buttons. Each handler records
 * replaceType, unchecks the other two buttons, shows a toast and starts the form screen with the
 * ids read at creation.
 */
package com.dorsatro.fieldforce.AddDeviceModule.DCUReplacement;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Toast;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;
import unnamed.FieldForceSession;
import unnamed.DeviceSurveyDatabase;
import unnamed.SurveyDataFetcher;

public final class ReplacementOptionsActivity extends AppCompatActivity {
   /**
    * Views found by findCachedView, keyed by resource id and filled lazily, so a found id is
    * searched for in the layout only once.
    */
   @NotNull
   public Map<Integer, View> viewCache = new LinkedHashMap<>();
   /**
    * Created in onCreate and used there only to start the replacement info fetch.
    */
   @Nullable
   public SurveyDataFetcher replacementHelper;
   @NotNull
   public String siteId = "";
   @NotNull
   public String dcuGridId = "";
   @NotNull
   public String dcuId = "";
   /**
    * Set to "DCU", "DONGLE" or "SIM" by the matching click handler and sent to the form screen; it
    * stays empty until a button is tapped.
    */
   @NotNull
   public String replaceType = "";
   /**
    * Set to this activity in onCreate; getContext throws until then.
    */
   public Context context;

   public static final void onCloseClicked(ReplacementOptionsActivity activity, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      activity.finish();
   }

   /**
    * Handles a tap on the DCU button by clearing the dongle and SIM buttons, so only the tapped
    * one stays checked. Unlike the other two handlers, it also sends an empty newSerialNo extra.
    * This activity is not finished, so returning from the form screen shows the options again.
    */
   public static final void onDcuSelected(ReplacementOptionsActivity activity, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      activity.replaceType = "DCU";
      ((RadioButton)activity.findCachedView(R.id.dongleOption)).setChecked(false);
      ((RadioButton)activity.findCachedView(R.id.simOption)).setChecked(false);
      Toast.makeText(activity.getContext(), activity.replaceType + " Selected", Toast.LENGTH_LONG).show();
      // Each id comes from the fields filled in onCreate, so it is an empty string when the
      // launching intent lacked it.
      Intent intent = new Intent(activity.getContext(), DCUReplaceFormsActivity.class);
      intent.putExtra("dcuGridId", activity.dcuGridId);
      intent.putExtra("siteId", activity.siteId);
      intent.putExtra("dcuId", activity.dcuId);
      intent.putExtra("newSerialNo", "");
      intent.putExtra("replaceType", activity.replaceType);
      activity.getContext().startActivity(intent);
   }

   public static final void onDongleSelected(ReplacementOptionsActivity activity, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      activity.replaceType = "DONGLE";
      ((RadioButton)activity.findCachedView(R.id.dcuOption)).setChecked(false);
      ((RadioButton)activity.findCachedView(R.id.simOption)).setChecked(false);
      Toast.makeText(activity.getContext(), activity.replaceType + " Selected", Toast.LENGTH_LONG).show();
      Intent intent = new Intent(activity.getContext(), DCUReplaceFormsActivity.class);
      intent.putExtra("dcuGridId", activity.dcuGridId);
      intent.putExtra("siteId", activity.siteId);
      intent.putExtra("dcuId", activity.dcuId);
      intent.putExtra("replaceType", activity.replaceType);
      activity.getContext().startActivity(intent);
   }

   public static final void onSimSelected(ReplacementOptionsActivity activity, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      activity.replaceType = "SIM";
      ((RadioButton)activity.findCachedView(R.id.dongleOption)).setChecked(false);
      ((RadioButton)activity.findCachedView(R.id.dcuOption)).setChecked(false);
      Toast.makeText(activity.getContext(), activity.replaceType + " Selected", Toast.LENGTH_LONG).show();
      Intent intent = new Intent(activity.getContext(), DCUReplaceFormsActivity.class);
      intent.putExtra("dcuGridId", activity.dcuGridId);
      intent.putExtra("siteId", activity.siteId);
      intent.putExtra("dcuId", activity.dcuId);
      intent.putExtra("replaceType", activity.replaceType);
      activity.getContext().startActivity(intent);
   }

   /**
    * Must run after setContentView: findCachedView returns null for ids not in the current layout,
    * and setting a listener on that null would throw.
    */
   public final void setupOptionListeners() {
      ((RadioButton)this.findCachedView(R.id.dcuOption)).setOnClickListener(view -> onDcuSelected(this, view));
      ((RadioButton)this.findCachedView(R.id.dongleOption)).setOnClickListener(view -> onDongleSelected(this, view));
      ((RadioButton)this.findCachedView(R.id.simOption)).setOnClickListener(view -> onSimSelected(this, view));
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.replacement_options);
      this.setContext(this);
      this.replacementHelper = new SurveyDataFetcher(this);
      // Missing extras fall back to empty strings
      String extra = this.getIntent().getStringExtra("dcuGridId");
      this.dcuGridId = extra == null ? "" : extra;
      extra = this.getIntent().getStringExtra("siteId");
      this.siteId = extra == null ? "" : extra;
      extra = this.getIntent().getStringExtra("dcuId");
      this.dcuId = extra != null ? extra : "";
      ((ImageButton)this.findCachedView(R.id.closeButton)).setOnClickListener(view -> onCloseClicked(this, view));
      // Fetch replacement info only when nothing is stored yet for this grid
      if (DeviceSurveyDatabase.getInstance(this.getContext()).countReplacementRecords(this.dcuGridId) == 0) {
         // replacementHelper was assigned earlier in this method, so the null check passes here;
         // the project name comes from the shared FieldForceSession.
         SurveyDataFetcher helper = this.replacementHelper;
         if (helper != null) {
            String project = FieldForceSession.getInstance(this.getContext()).getProject();
            helper.fetchDcuReplaceInfo(project, this.dcuGridId);
         }
      }

      this.setupOptionListeners();
   }

   // Looks a view up once and keeps it for later calls
   @Nullable
   public View findCachedView(int id) {
      Map<Integer, View> cache = this.viewCache;
      View view = cache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         // A view that isn't found is not stored, so a later call with the same id searches the
         // layout again.
         if (view != null) {
            cache.put(id, view);
         } else {
            view = null;
         }
      }

      return view;
   }

   @NotNull
   public final Context getContext() {
      // Returns the context set in onCreate. Before that, the Kotlin runtime call throws
      // UninitializedPropertyAccessException, so the null return below is never reached.
      Context current = this.context;
      if (current != null) {
         return current;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("context");
         return null;
      }
   }

   public final void setContext(@NotNull Context context) {
      Intrinsics.checkNotNullParameter(context, "<set-?>");
      this.context = context;
   }
}
