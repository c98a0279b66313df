/*
 * Shows the assets allotted to one lot, or every asset when no lot number was passed, so the user
 * can tick each one as verified and then report the lot as verified or mismatched. onCreate reads
 * the intent extras first, then setupViews wires the buttons and search box, then loadMeters reads
 * database rows into meters and seeds meterCheckStates before showMeters builds the list adapter.
 * meterCheckStates is the one shared record of ticks: the adapter's check listener, the select-all
 * box and the Yes and Mismatch handlers all read or write it. The two buttons count unticked
 * entries to decide between a toast and opening MeterMismatchComplaintActivity with the whole map.
 */
package com.dorsatro.fieldforce.VendorModule.view;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.CustomTextviews.CustomTextViewRegular;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.AssetData;
import com.dorsatro.fieldforce.VendorModule.database.VendorDatabase;
import unnamed.AssetListAdapter;
import kotlin.jvm.internal.Intrinsics;
import unnamed.MeterViewModel;
import unnamed.ProgressDialogHelper;
import kotlin.text.StringsKt;
import androidx.lifecycle.ViewModelProviders;

public final class ShowMetersAllotmentActivity extends AppCompatActivity {
   /**
    * Created in onCreate with the text "Submitting".
    */
   @Nullable
   public ProgressDialogHelper progressDialog;
   public MeterViewModel viewModel;
   public Context context;
   public AssetListAdapter adapter;
   /**
    * An empty string means no lot filter, and loadMeters then reads every asset.
    */
   public String selectedLotNumber;
   public String InvoiceNumber;
   /**
    * setupViews compares this to the exact, case-sensitive string "YES", and the adapter also
    * receives it.
    */
   public String Verified;
   @NotNull
   public final String tag = "ShowMetersAllotmentActivity";
   @NotNull
   public ArrayList<AssetData> meters = new ArrayList();
   @NotNull
   public final HashMap<String, Boolean> meterCheckStates = new HashMap();
   @NotNull
   public Map<Integer, View> viewCache = (Map)(new LinkedHashMap());

   @NotNull
   public final HashMap<String, Boolean> getMeterCheckStates() {
      return this.meterCheckStates;
   }

   /**
    * Must run after onCreate has set Verified and context, because getVerified and getContext
    * throw while those fields are unset.
    */
   public final void setupViews() {
      MeterViewModel model = ViewModelProviders.of(this).get(MeterViewModel.class);
      this.setViewModel(model);
      ((RecyclerView)this.findCachedViewById(R.id.rvMeters)).setLayoutManager(new LinearLayoutManager(this.getContext()));
      Button button = (Button)this.findCachedViewById(R.id.btnMismatch);
      button.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            onMismatchClick(ShowMetersAllotmentActivity.this, it);
         }
      });
      button = (Button)this.findCachedViewById(R.id.btnYes);
      button.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            onYesClick(ShowMetersAllotmentActivity.this, it);
         }
      });
      // With no intent extras Verified is "", so both buttons stay visible.
      if (this.getVerified().equals("YES")) {
         CustomTextViewRegular statusText = (CustomTextViewRegular)this.findCachedViewById(R.id.txtLotValidity);
         statusText.setText("All Assets are Verified .");
         button = (Button)this.findCachedViewById(R.id.btnYes);
         button.setVisibility(View.GONE);
         button = (Button)this.findCachedViewById(R.id.btnMismatch);
         button.setVisibility(View.GONE);
      }

      EditText searchField = (EditText)this.findCachedViewById(R.id.etSearch);
      searchField.setHint("Serial No/Meter IP");
      searchField = (EditText)this.findCachedViewById(R.id.etSearch);
      // Each edit refilters the full meters list, so deleting characters widens the result again.
      searchField.addTextChangedListener((TextWatcher)(new TextWatcher() {
         @Override
         public void beforeTextChanged(@NotNull CharSequence charSequence, int i, int i1, int i2) {
         }

         @Override
         public void afterTextChanged(@NotNull Editable editable) {
            onSearchTextChanged(ShowMetersAllotmentActivity.this, editable.toString());
         }

         @Override
         public void onTextChanged(@NotNull CharSequence charSequence, int i, int i1, int i2) {
         }
      }));
   }

   /**
    * Rebuilds meters from the vendor database, using the lot query when a lot number is set and
    * the all-assets query otherwise.
    */
   public final void loadMeters() {
      this.meters.clear();
      Cursor cursor;
      if (!this.getSelectedLotNumber().equals("")) {
         cursor = VendorDatabase.getInstance(this.getContext()).getVendorDao().getAssetsByLot(this.getSelectedLotNumber());
      } else {
         cursor = VendorDatabase.getInstance(this.getContext()).getVendorDao().getAllAssets();
      }

      // A null or empty cursor leaves the list empty. Then showMeters only shows the "No asset
      // allotted" toast, no adapter is set, and the select-all listener is not attached.
      if (cursor != null && cursor.moveToFirst()) {
         do {
            // Reads column 0 as an int and columns 1 to 12 as strings in constructor order, so
            // both queries must return their columns in this order.
            AssetData asset = new AssetData(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12));
            this.meters.add(asset);
         } while(cursor.moveToNext());

         // Seeds every loaded serial number as unticked before any row is shown.
         Iterator iterator = this.meters.iterator();

         while(iterator.hasNext()) {
            AssetData allotment = (AssetData)iterator.next();
            this.meterCheckStates.put(allotment.getSerialNo(), false);
         }

         CheckBox selectAll = (CheckBox)this.findCachedViewById(R.id.cbSelectAll);
         selectAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               onSelectAllChanged(ShowMetersAllotmentActivity.this, buttonView, isChecked);
            }
         });
         this.showMeters(this.meters);
      } else {
         this.showMeters(this.meters);
      }

      // The cursor is closed on both branches, after all rows have been copied into AssetData
      // objects.
      if (cursor != null) {
         cursor.close();
      }
   }

   /**
    * Builds a new adapter over the list. The adapter gets the same meterCheckStates map the
    * buttons read, so ticks made in rows are seen by onYesClick and onMismatchClick.
    */
   public final void showMeters(ArrayList<AssetData> meters) {
      if (meters.size() > 0) {
         this.meters = meters;
         Context adapterContext = this.getContext();
         ArrayList<AssetData> items = this.meters;
         HashMap<String, Boolean> checkStates = this.meterCheckStates;
         String verified = this.getVerified();
         AssetListAdapter.CheckListener checkListener = (AssetListAdapter.CheckListener)(new AssetListAdapter.CheckListener() {
            @Override
            public void onItemChecked(@NotNull String meterSerialNumber, boolean isChecked) {
               // A row tick writes straight into the shared map, keyed by that row's serial
               // number.
               ShowMetersAllotmentActivity.this.getMeterCheckStates().put(meterSerialNumber, isChecked);
            }
         });
         this.setAdapter(new AssetListAdapter(adapterContext, items, checkStates, verified, checkListener));
         RecyclerView recyclerView = (RecyclerView)this.findCachedViewById(R.id.rvMeters);
         recyclerView.setAdapter(this.getAdapter());
      } else {
         Toast.makeText(this.getContext(), "No asset allotted", Toast.LENGTH_LONG).show();
      }

   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_show_meters_allotment);
      this.setSupportActionBar((Toolbar)this.findCachedViewById(R.id.toolbar));
      ActionBar actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayShowHomeEnabled(false);
      }

      actionBar = this.getSupportActionBar();
      if (actionBar != null) {
         actionBar.setDisplayShowTitleEnabled(false);
      }

      this.setContext(this);
      // All three values are read only when LotNumber is present. Otherwise all three become "",
      // which loads every asset and keeps both buttons visible.
      if (this.getIntent().hasExtra("LotNumber")) {
         String extra = this.getIntent().getStringExtra("LotNumber");
         String empty = "";
         // A LotNumber key present with a null value is stored as "", the same as no lot filter.
         if (extra == null) {
            extra = "";
         }

         this.setSelectedLotNumber(extra);
         extra = this.getIntent().getStringExtra("InvoiceNumber");
         if (extra == null) {
            extra = "";
         }

         this.setInvoiceNumber(extra);
         extra = this.getIntent().getStringExtra("Verified");
         if (extra == null) {
            extra = empty;
         }

         this.setVerified(extra);
      } else {
         this.setSelectedLotNumber("");
         this.setInvoiceNumber("");
         this.setVerified("");
      }

      ImageButton closeButton = (ImageButton)this.findCachedViewById(R.id.imgbtnClose);
      closeButton.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            onCloseClick(ShowMetersAllotmentActivity.this, it);
         }
      });
      this.progressDialog = new ProgressDialogHelper(this, "Submitting");
      this.setupViews();
      this.loadMeters();
   }

   @Override
   public void onBackPressed() {
      this.overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
      this.finish();
   }

   @Override
   public boolean onOptionsItemSelected(@NotNull MenuItem item) {
      CharSequence rawTitle = String.valueOf(item.getTitle());
      int startIndex = 0;
      int endIndex = rawTitle.length() - 1;
      boolean startFound = false;

      // trim whitespace around the menu title
      while (startIndex <= endIndex) {
         // The scan moves startIndex forward until it finds a non-whitespace character, then moves
         // endIndex back until it finds one.
         char current = rawTitle.charAt(!startFound ? startIndex : endIndex);
         // Any character at or below code 32 counts as whitespace, which covers the space and
         // control characters.
         boolean isWhitespace = Intrinsics.compare(current, 32) <= 0;

         if (!startFound) {
            if (!isWhitespace) {
               startFound = true;
            } else {
               ++startIndex;
            }
         } else {
            if (!isWhitespace) {
               break;
            }

            --endIndex;
         }
      }

      // Example: "  Vendor Billing " has length 17. startIndex stops at 2 and endIndex drops from
      // 16 to 15, giving "Vendor Billing". An all-blank title ends with startIndex past endIndex
      // and yields "".
      String title = rawTitle.subSequence(startIndex, endIndex + 1).toString();
      // The hash only picks a candidate case, and equals confirms it, so another title with the
      // same hash falls through to the default handler.
      switch(title.hashCode()) {
      case -1123942493:
         if (title.equals("Vendor Billing")) {
            // Only the billing screen receives the lot number; the other two screens start with no
            // extras.
            Intent intent = (new Intent(this, VendorBillActivity.class)).putExtra("LotNumber", this.getSelectedLotNumber());
            this.startActivity(intent);
         } else {
            super.onOptionsItemSelected(item);
         }
         break;
      case -121347692:
         if (title.equals("Vendor Old Assets")) {
            Intent intent = (new Intent(this.getContext(), ShowOldMetersAllotmentActivity.class));
            this.startActivity(intent);
         } else {
            super.onOptionsItemSelected(item);
         }
         break;
      case 301644103:
         if (title.equals("Vendor Access and Survey")) {
            Intent intent = (new Intent(this.getContext(), VendorSurveyRedirectActivity.class));
            this.startActivity(intent);
         } else {
            super.onOptionsItemSelected(item);
         }
         break;
      default:
         super.onOptionsItemSelected(item);
      }

      return super.onOptionsItemSelected(item);
   }

   // keeps assets whose serial number or meter IP contains the query, ignoring case
   public final void filterMeters(String query) {
      // An empty query matches every asset, because every string contains "".
      List<AssetData> filteredList = (List)(new ArrayList());
      Iterator iterator = this.meters.iterator();

      while(iterator.hasNext()) {
         AssetData asset = (AssetData)iterator.next();
         String serialNo = asset.getSerialNo().toLowerCase();
         String lowerQuery = query.toLowerCase();
         if (!StringsKt.contains(serialNo, lowerQuery, false)) {
            String meterIp = asset.getMeterIp().toLowerCase();
            String lowerIpQuery = query.toLowerCase();
            if (!StringsKt.contains(meterIp, lowerIpQuery, false)) {
               continue;
            }
         }

         filteredList.add(asset);
      }

      // Reads the field directly rather than calling getAdapter, so typing before any rows were
      // shown does nothing instead of throwing.
      if (this.adapter != null) {
         this.getAdapter().setItems(filteredList);
      }

   }

   /**
    * Static entry point used by the search TextWatcher.
    */
   public static final void onSearchTextChanged(ShowMetersAllotmentActivity activity, String query) {
      activity.filterMeters(query);
   }

   @Override
   public boolean onCreateOptionsMenu(@Nullable Menu menu) {
      this.getMenuInflater().inflate(R.menu.vendor_menu, menu);
      return true;
   }

   @NotNull
   public final AssetListAdapter getAdapter() {
      AssetListAdapter adapter = this.adapter;
      if (adapter == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
      }

      return adapter;
   }

   public final void setAdapter(@NotNull AssetListAdapter adapter) {
      this.adapter = adapter;
   }

   @NotNull
   public final String getSelectedLotNumber() {
      String lotNumber = this.selectedLotNumber;
      if (lotNumber == null) {
         Intrinsics.throwUninitializedPropertyAccessException("selectedLotNumber");
      }

      return lotNumber;
   }

   public final void setSelectedLotNumber(@NotNull String selectedLotNumber) {
      this.selectedLotNumber = selectedLotNumber;
   }

   @NotNull
   public final String getInvoiceNumber() {
      String invoiceNumber = this.InvoiceNumber;
      if (invoiceNumber == null) {
         Intrinsics.throwUninitializedPropertyAccessException("InvoiceNumber");
      }

      return invoiceNumber;
   }

   public final void setInvoiceNumber(@NotNull String invoiceNumber) {
      this.InvoiceNumber = invoiceNumber;
   }

   @NotNull
   public final String getVerified() {
      String verified = this.Verified;
      if (verified == null) {
         Intrinsics.throwUninitializedPropertyAccessException("Verified");
      }

      return verified;
   }

   public final void setVerified(@NotNull String verified) {
      this.Verified = verified;
   }

   @NotNull
   public final Context getContext() {
      Context context = this.context;
      if (context == null) {
         Intrinsics.throwUninitializedPropertyAccessException("context");
      }

      return context;
   }

   public final void setContext(@NotNull Context context) {
      this.context = context;
   }

   public final void setViewModel(@NotNull MeterViewModel viewModel) {
      this.viewModel = viewModel;
   }

   @Nullable
   public View findCachedViewById(int viewId) {
      Map<Integer, View> cache = this.viewCache;
      View view = cache.get(viewId);
      if (view == null) {
         view = this.findViewById(viewId);
         if (view != null) {
            cache.put(viewId, view);
         } else {
            view = null;
         }
      }

      return view;
   }

   /**
    * Counts the unticked entries. With at least one, for example 3 assets with 1 ticked giving a
    * count of 2, it opens the complaint screen with LotVerifiedOk "NO". With none, including an
    * empty map, it shows a toast instead.
    */
   public static final void onMismatchClick(ShowMetersAllotmentActivity activity, View it) {
      Iterator<String> iterator = activity.meterCheckStates.keySet().iterator();

      int unCheckedCount = 0;
      while(iterator.hasNext()) {
         String meterNumber = iterator.next();
         Boolean checked = activity.meterCheckStates.get(meterNumber);
         if (!checked) {
            unCheckedCount++;
         }
      }

      if (unCheckedCount > 0) {
         // The whole map is sent, ticked and unticked entries alike, so the next screen can tell
         // which assets were not confirmed.
         Intent intent = (new Intent(activity, MeterMismatchComplaintActivity.class)).putExtra("MeterIP", (HashMap)activity.meterCheckStates).putExtra("LotNumber", activity.getSelectedLotNumber()).putExtra("InvoiceNumber", activity.getInvoiceNumber()).putExtra("LotVerifiedOk", "NO");
         activity.startActivity(intent);
         activity.overridePendingTransition(R.anim.forward_enter, R.anim.forward_exit);
      } else {
         Toast.makeText(activity.getContext(), "All Assets are checked", Toast.LENGTH_LONG).show();
      }

   }

   /**
    * The reverse of onMismatchClick: any unticked entry shows a toast. Zero unticked entries,
    * which includes an empty map, opens the complaint screen with LotVerifiedOk "YES".
    */
   public static final void onYesClick(ShowMetersAllotmentActivity activity, View it) {
      Iterator<String> iterator = activity.meterCheckStates.keySet().iterator();

      int unCheckedCount = 0;
      while(iterator.hasNext()) {
         String meterNumber = iterator.next();
         Boolean checked = activity.meterCheckStates.get(meterNumber);
         if (!checked) {
            unCheckedCount++;
         }
      }

      if (unCheckedCount > 0) {
         Toast.makeText(activity.getContext(), "Please verify All Assets or click No", Toast.LENGTH_LONG).show();
      } else {
         Intent intent = (new Intent(activity, MeterMismatchComplaintActivity.class)).putExtra("MeterIP", (HashMap)activity.meterCheckStates).putExtra("LotNumber", activity.getSelectedLotNumber()).putExtra("InvoiceNumber", activity.getInvoiceNumber()).putExtra("LotVerifiedOk", "YES");
         activity.startActivity(intent);
      }

   }

   public static final void onCloseClick(ShowMetersAllotmentActivity activity, View it) {
      // Plays the same back animation as onBackPressed before closing.
      activity.overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
      activity.finish();
   }

   /**
    * Sets every serial number in meters to the box's state and asks the adapter to redraw, so the
    * rows reflect the map. Entries that exist only in the map from earlier loads are left as they
    * were.
    */
   public static final void onSelectAllChanged(ShowMetersAllotmentActivity activity, CompoundButton buttonView, boolean isChecked) {
      Iterator<AssetData> iterator;
      AssetData item;
      if (isChecked) {
         iterator = activity.meters.iterator();

         while(iterator.hasNext()) {
            item = iterator.next();
            activity.meterCheckStates.put(item.getSerialNo(), true);
            activity.getAdapter().notifyDataSetChanged();
         }
      } else {
         iterator = activity.meters.iterator();

         while(iterator.hasNext()) {
            item = iterator.next();
            activity.meterCheckStates.put(item.getSerialNo(), false);
            activity.getAdapter().notifyDataSetChanged();
         }
      }

   }
}
