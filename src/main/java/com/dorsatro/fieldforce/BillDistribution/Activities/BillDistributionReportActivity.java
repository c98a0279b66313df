/*
 * Shows today's bill distribution counts: a total, one row per site and one row per status.
 * onCreate sets up the toolbar and back button, takes the current date from AppUtils, and runs
 * three FieldForceDatabase queries for that date. Each cursor row is inflated into a
 * report_count_row view with a label and a count and appended to the site or status container.
 * Each cursor is closed once its rows are read.
 */
package com.dorsatro.fieldforce.BillDistribution.Activities;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewBold;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewMedium;
import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import kotlin.jvm.internal.Intrinsics;
import unnamed.AppUtils;
import kotlin.text.StringsKt;
import unnamed.FieldForceDatabase;

public final class BillDistributionReportActivity extends AppCompatActivity {
   /**
    * Views found by findCachedView, keyed by resource id, so each found view is looked up in the
    * layout only once.
    */
   @NotNull
   public Map<Integer, View> viewCache = new LinkedHashMap<>();
   public Context context;

   public static final void onBackClicked(BillDistributionReportActivity activity, View view) {
      Intrinsics.checkNotNullParameter(activity, "this$0");
      activity.finish();
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.bill_distribution_report);
      // The toolbar becomes the action bar, with neither the up arrow nor the default title shown;
      // the back button wired below handles leaving.
      this.setSupportActionBar((Toolbar)this.findCachedView(R.id.toolbar));
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayHomeAsUpEnabled(false);
      }

      actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayShowTitleEnabled(false);
      }

      this.setContext(this);
      ((ImageButton)this.findCachedView(R.id.backButton)).setOnClickListener(view -> onBackClicked(this, view));
      // All three queries use this same date string, so the total and both breakdowns describe the
      // same day.
      String today = AppUtils.getCurrentDate();
      int total = FieldForceDatabase.getInstance(this.getContext()).countBillingStatusByDate(today);
      ((CustomTextViewBold)this.findCachedView(R.id.totalCountText)).setText(String.valueOf(total));
      Cursor siteCursor = FieldForceDatabase.getInstance(this.getContext()).getBillingCountBySite(today);
      // moveToFirst is false on an empty result, so no rows are added and the container stays
      // empty; a null cursor is handled the same way.
      if (siteCursor != null && siteCursor.moveToFirst()) {
         do {
            // Column 0 is read as the count and column 1 as the site id.
            int count = siteCursor.getInt(0);
            String siteId = siteCursor.getString(1);
            // Inflated with no parent so the row can be added to the container afterwards; each
            // row is a new view.
            View row = LayoutInflater.from(this.getContext()).inflate(R.layout.report_count_row, null, false);
            CustomTextViewMedium label = (CustomTextViewMedium)row.findViewById(R.id.rowLabel);
            // Throws if the site id column is null. The id needs at least one underscore, or
            // get(1) fails; for "P1_North_2" the label becomes "North".
            Intrinsics.checkNotNullExpressionValue(siteId, "siteId");
            // Shows the second underscore-separated part of the site id
            label.setText(StringsKt.split(siteId, new String[]{"_"}, false, 0).get(1));
            CustomTextViewRegular countView = (CustomTextViewRegular)row.findViewById(R.id.rowCount);
            String countText = String.valueOf(count);
            countView.setText(countText);
            ((LinearLayout)this.findCachedView(R.id.siteCountContainer)).addView(row);
         } while (siteCursor.moveToNext());
      }
      // Closed whether or not the cursor had rows.
      if (siteCursor != null) {
         siteCursor.close();
      }

      // Uses the same row layout as the site breakdown, with the status text as the label.
      Cursor statusCursor = FieldForceDatabase.getInstance(this.getContext()).getBillingStatusCounts(today);
      if (statusCursor != null && statusCursor.moveToFirst()) {
         do {
            int count = statusCursor.getInt(0);
            String status = statusCursor.getString(1);
            View row = LayoutInflater.from(this.getContext()).inflate(R.layout.report_count_row, null, false);
            ((CustomTextViewMedium)row.findViewById(R.id.rowLabel)).setText(status);
            ((CustomTextViewRegular)row.findViewById(R.id.rowCount)).setText(String.valueOf(count));
            ((LinearLayout)this.findCachedView(R.id.statusCountContainer)).addView(row);
         } while (statusCursor.moveToNext());
      }
      if (statusCursor != null) {
         statusCursor.close();
      }

   }

   // Looks a view up once and keeps it for later calls
   @Nullable
   public View findCachedView(int id) {
      Map<Integer, View> cache = this.viewCache;
      View view = cache.get(id);
      if (view == null) {
         // A view that isn't found is not cached, so later calls for that id search again.
         view = this.findViewById(id);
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
      // Returns the context set in onCreate. Before that, UninitializedPropertyAccessException is
      // thrown, so the null return is never reached.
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
