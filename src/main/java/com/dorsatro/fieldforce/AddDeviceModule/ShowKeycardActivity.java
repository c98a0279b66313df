/*
 * Lists keycard devices read from the local database in a RecyclerView, filters them by serial
 * number from a search box, and offers navigation home, to a connect screen and between device
 * lists through the toolbar menu. onCreate sets up the toolbar, context, an empty list and the
 * listeners, then loadKeycards fills keycardList from a cursor and showKeycards builds the
 * adapter. filterKeycards later hands the adapter a narrowed copy while keycardList keeps every
 * row. context, keycardList and adapter each have a getter that throws until the field is set, and
 * permissions are requested on API 23 and up when any are missing.
 */
package com.dorsatro.fieldforce.AddDeviceModule;

import com.dorsatro.fieldforce.R;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dorsatro.fieldforce.Activities.HomeActivity;
import com.dorsatro.fieldforce.wifiMeterUI.connectWifiSmartMeterActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.appcompat.app.ActionBar;
import unnamed.FieldForceSession;
import androidx.appcompat.app.AppCompatActivity;
import unnamed.SurveyDataFetcher;
import unnamed.FieldForceDatabase;
import kotlin.jvm.internal.Intrinsics;
import unnamed.KeycardAdapter;
import unnamed.KeycardWrapper;
import kotlin.text.StringsKt;

public final class ShowKeycardActivity extends AppCompatActivity {

 public Context context;
 /**
  * Full unfiltered result of the last load; filtering builds new lists and never changes this one.
  */
 public List<KeycardWrapper> keycardList;
 public @Nullable SurveyDataFetcher helper;
 /**
  * Stays null until showKeycards finds at least one keycard, so filterKeycards checks the field
  * directly instead of calling getAdapter.
  */
 public KeycardAdapter adapter;
 public @NotNull Map<Integer, View> viewCache = new LinkedHashMap<>();

 /**
  * Entry point used by the search box's TextWatcher after every edit.
  */
 public static final void applyFilter(ShowKeycardActivity activity, String query) {
   activity.filterKeycards(query);
 }

 /**
  * Same navigation as onBackPressed: back to the home screen with CLEAR_TOP and the custom
  * animation, then this screen closes.
  */
 public static final void onHomeClick(ShowKeycardActivity activity, View v) {
   Intent intent = new Intent(activity, HomeActivity.class);
   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   activity.startActivity(intent);
   activity.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
   activity.finish();
 }

 public static final void onConnectClick(ShowKeycardActivity activity, View v) {
   Intent intent = new Intent(activity.getContext(), connectWifiSmartMeterActivity.class);
   // The activity title goes in the "Project" extra and the device type is fixed to "Keycard".
   intent.putExtra("Project", activity.getTitle());
   intent.putExtra("DeviceType", "Keycard");
   activity.startActivity(intent);
 }

 /**
  * Clears first so a reload does not duplicate rows; cursor columns 0 to 3 are passed by position
  * to the KeycardWrapper constructor, so the query's column order matters.
  */
 public final void loadKeycards() {
   this.getKeycardList().clear();
   Cursor cursor = FieldForceDatabase.getInstance(this.getContext()).getKeycardDevices();
   try {
   // A null or empty cursor skips showKeycards, so no toast appears and the adapter stays unset.
   if (cursor != null && cursor.moveToFirst()) {
      do {
         List<KeycardWrapper> list = this.getKeycardList();
         String first = cursor.getString(0);
         String second = cursor.getString(1);
         String third = cursor.getString(2);
         String fourth = cursor.getString(3);
         list.add(new KeycardWrapper(first, second, third, fourth));
      } while(cursor.moveToNext());

      this.showKeycards(this.getKeycardList());
   }
   } finally {
      // Closed in finally so the cursor is released even if reading a row throws.
      if (cursor != null) {
         cursor.close();
      }
   }
 }

 /**
  * Builds a new adapter on each call; an empty list only shows a toast and leaves any earlier
  * adapter in place.
  */
 public final void showKeycards(List<KeycardWrapper> keyCardList) {
   if (keyCardList.size() > 0) {
      this.setAdapter(new KeycardAdapter(this.getContext(), keyCardList));
      RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.rvKeycards);
      recyclerView.setAdapter(this.getAdapter());
   } else {
      Toast.makeText(this.getContext(), "No Keycards are available", Toast.LENGTH_LONG).show();
   }

 }

 @Override
 public void onBackPressed() {
   Intent intent = new Intent(this, HomeActivity.class);
   // Back leads to the home screen with FLAG_ACTIVITY_CLEAR_TOP, not to the previous
   // screen. overridePendingTransition comes after startActivity so it applies to that transition.
   intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   this.startActivity(intent);
   this.overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim);
   this.finish();
 }

 @Override
 public void onCreate(@Nullable Bundle savedInstanceState) {
   super.onCreate(savedInstanceState);
   this.setContentView(R.layout.activity_show_keycard);
   Toolbar toolbar = (Toolbar)this.findCachedView(R.id.toolbar);
   this.setSupportActionBar(toolbar);
   ActionBar supportActionBar = this.getSupportActionBar();
   if (supportActionBar != null) {
      supportActionBar.setDisplayShowHomeEnabled(false);
   }
   ActionBar supportActionBar1 = this.getSupportActionBar();
   if (supportActionBar1 != null) {
      supportActionBar1.setDisplayShowTitleEnabled(false);
   }
   this.setContext(this);
   // The list and context must be set before loadKeycards, which reads both through the throwing
   // getters.
   this.setKeycardList(new ArrayList<>());
   this.helper = new SurveyDataFetcher(this);
   ImageButton homeButton = (ImageButton)this.findCachedView(R.id.btnHome);
   homeButton.setOnClickListener((view) -> onHomeClick(this, view));
   FloatingActionButton connectButton = (FloatingActionButton)this.findCachedView(R.id.fabConnect);
   connectButton.setOnClickListener((view) -> onConnectClick(this, view));
   RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.rvKeycards);
   // The layout manager is attached before loadKeycards sets the adapter.
   recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
   final EditText searchEditText = (EditText)this.findCachedView(R.id.etSearch);
   searchEditText.addTextChangedListener(new TextWatcher() {
     @Override
     public void beforeTextChanged(@NotNull CharSequence charSequence, int start, int count, int after) {
     }

     @Override
     public void onTextChanged(@NotNull CharSequence charSequence, int start, int before, int count) {
     }

     @Override
     public void afterTextChanged(@NotNull Editable editable) {
       // Also runs when the box is cleared; an empty query is contained in every serial number, so
       // the full list comes back.
       applyFilter(ShowKeycardActivity.this, editable.toString());
     }
   });
   this.loadKeycards();
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !FieldForceSession.getInstance(this.getContext()).hasPermissions()) {
      // 1343 is the request code that identifies this permission request in the result callback.
      this.requestPermissions(FieldForceSession.requiredPermissions, 1343);
   }
 }

 /**
  * Hides hiddenMenuItem and returns true so the menu is shown.
  */
 @Override
 public boolean onCreateOptionsMenu(@Nullable Menu menu) {
   this.getMenuInflater().inflate(R.menu.device_list_menu, menu);
   MenuItem it;
   if (menu != null) {
      it = menu.findItem(R.id.hiddenMenuItem);
   } else {
      it = null;
   }

   if (it != null) {
      it.setVisible(false);
   }

   return true;
 }

 /**
  * Trims the item title and compares it with the exact list names; other titles fall through to
  * super unchanged.
  */
 @Override
 public boolean onOptionsItemSelected(@NotNull MenuItem item) {
   String mTitle = String.valueOf(item.getTitle());
   int end = mTitle.length() - 1;
   int start = 0;
   boolean startFound = false;

   // Trim characters up to and including the space from both ends of the title
   while (start <= end) {
      // Any character with code 32 or less, space or control character, counts as blank, e.g. "
      // VDCU List " becomes "VDCU List".
      boolean isBlank = Intrinsics.compare(mTitle.charAt(!startFound ? start : end), 32) <= 0;
      if (!startFound) {
         if (!isBlank) {
            startFound = true;
         } else {
            start++;
         }
      } else {
         if (!isBlank) {
            break;
         }
         end--;
      }
   }

   // For an all-blank title start ends one past end, so subSequence gives "" and neither branch
   // matches.
   String empty = mTitle.subSequence(start, end + 1).toString();
   if (Intrinsics.areEqual(empty, "VDCU List")) {
      this.startActivity(new Intent(this, ShowVDCUActivity.class));
   } else if (Intrinsics.areEqual(empty, "Keycard List")) {
      this.startActivity(new Intent(this, ShowKeycardActivity.class));
   }

   return super.onOptionsItemSelected(item);
 }

 /**
  * Reapplies any non-blank search text on return to this screen; the list itself is not reloaded
  * here.
  */
 @Override
 public void onResume() {
   super.onResume();
   String mText = ((EditText)this.findCachedView(R.id.etSearch)).getText().toString();
   mText = StringsKt.trim(mText).toString();
   if (mText.length() > 0) {
      this.filterKeycards(mText);
   }

 }

 /**
  * Case-insensitive substring match on the serial number, e.g. query "ab" keeps "XAB12"; does
  * nothing to the view if no adapter was ever created.
  */
 public final void filterKeycards(String textToBeFiltered) {
   List<KeycardWrapper> filteredList = new ArrayList<>();

   for (KeycardWrapper keycard : this.getKeycardList()) {
      String serialNumber = keycard.getSerialNumber().toLowerCase();
      String query = textToBeFiltered.toLowerCase();
      if (StringsKt.contains(serialNumber, query, false)) {
         filteredList.add(keycard);
      }
   }

   if (this.adapter != null) {
      this.getAdapter().updateList(filteredList);
   }

 }

 /**
  * Throws while no keycards have been shown, since the adapter is only created in showKeycards.
  */
 public @NotNull final KeycardAdapter getAdapter() {
   KeycardAdapter adapter = this.adapter;
   if (adapter == null) {
     Intrinsics.throwUninitializedPropertyAccessException("adapter");
   }

    return adapter;
 }

 /**
  * Throws until onCreate sets the list; the error message uses the name "listOfKeycard".
  */
 public final @NotNull List<KeycardWrapper> getKeycardList() {
   List<KeycardWrapper> list = this.keycardList;
   if (list == null) {
      Intrinsics.throwUninitializedPropertyAccessException("listOfKeycard");
   }

    return list;
 }

 public final void setAdapter(@NotNull KeycardAdapter adapter) {
   this.adapter = adapter;
 }

 public @NotNull final Context getContext() {
   Context context = this.context;
   if (context == null) {
      Intrinsics.throwUninitializedPropertyAccessException("context");
   }
   return context;
 }

 public final void setContext(@NotNull Context context) {
   this.context = context;
 }

 public final void setKeycardList(@NotNull List<KeycardWrapper> keycardList) {
   this.keycardList = keycardList;
 }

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
