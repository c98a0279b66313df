/*
 * Lists the sites downloaded for a project, each with its billing progress, and lets the user
 * filter them by name. onCreate reads the project from the intent and prepares the RecyclerView,
 * an empty site list and a search box whose edits feed filterSites. Each onResume reloads the list
 * from FieldForceDatabase and builds a new SiteAdapter over it, and filtering hands a matching
 * subset to that adapter. The options menu opens site download or the day's report, or requests a
 * sync through FieldForceSession, and back returns to HomeActivity.
 */
package com.dorsatro.fieldforce.BillDistribution.Activities;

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
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsatro.fieldforce.Activities.FrontMostActivity;
import com.dorsatro.fieldforce.Activities.HomeActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.SiteAdapter;
import unnamed.SiteItem;
import kotlin.jvm.internal.Intrinsics;
import unnamed.FieldForceSession;
import kotlin.text.StringsKt;
import unnamed.FieldForceDatabase;

public final class SelectSiteActivity extends FrontMostActivity {
   /**
    * Full list from the last load. filterSites reads it but never changes it, so clearing the
    * search shows every site again.
    */
   public List<SiteItem> listOfSites;
   /**
    * Null until loadSites finds at least one site; filterSites does nothing while it is null.
    */
   @Nullable
   public SiteAdapter siteAdapter;
   /**
    * Set in onCreate from the "Project" extra.
    */
   public String project;
   @NotNull
   public Map<Integer, View> viewCache = new LinkedHashMap<>();
   public Context context;

   public static final void onSearchTextChanged(SelectSiteActivity activity, String query) {
      activity.filterSites(query);
   }

   // Shows only the sites whose name contains the query, ignoring case
   public final void filterSites(String query) {
      // Builds a new list on each call. Both sides are lowercased before contains, so "nor"
      // matches "North Hub", and an empty query matches every site.
      List<SiteItem> matches = new ArrayList<>();
      Iterator<SiteItem> iterator = this.getListOfSites().iterator();

      while(iterator.hasNext()) {
         SiteItem site = iterator.next();
         String siteName = site.getName().toLowerCase();
         Intrinsics.checkNotNullExpressionValue(siteName, "this as java.lang.String).toLowerCase()");
         String lowerQuery = query.toLowerCase();
         Intrinsics.checkNotNullExpressionValue(lowerQuery, "this as java.lang.String).toLowerCase()");
         if (StringsKt.contains(siteName, lowerQuery, false)) {
            matches.add(site);
         }
      }

      SiteAdapter adapter = this.siteAdapter;
      if (adapter != null) {
         adapter.updateSites(matches);
      }

   }

   /**
    * Clears and refills listOfSites, so calling it on every resume doesn't duplicate entries. A
    * separate progress query runs for each site row.
    */
   public final void loadSites() {
      this.getListOfSites().clear();
      Cursor cursor = FieldForceDatabase.getInstance(this.getContext()).getSitesByProjectDownloaded(this.getProject());
      if (cursor != null && cursor.moveToFirst()) {
         do {
            // Columns 2 and 3 are read as the site name and download time; the null checks below
            // throw if either is null.
            String siteName = cursor.getString(2);
            String downloadTimeStamp = cursor.getString(3);
            List<SiteItem> sites = this.getListOfSites();
            Intrinsics.checkNotNullExpressionValue(siteName, "siteName");
            Intrinsics.checkNotNullExpressionValue(downloadTimeStamp, "downloadTimeStamp");
            String progress = FieldForceDatabase.getInstance(this.getContext()).getBillingProgress(siteName);
            Intrinsics.checkNotNullExpressionValue(progress, "getInstance(context).get\u2026CountWithStatus(siteName)");
            sites.add(new SiteItem(siteName, downloadTimeStamp, progress));
         } while (cursor.moveToNext());

         // The adapter is rebuilt over the refreshed list on each load, replacing any earlier one.
         // filterSites is not called here, so the new adapter starts with the full list.
         Context currentContext = this.getContext();
         List<SiteItem> sites = this.getListOfSites();
         String currentProject = this.getProject();
         this.siteAdapter = new SiteAdapter(currentContext, sites, currentProject);
         ((RecyclerView)this.findCachedView(R.id.siteList)).setAdapter(this.siteAdapter);
      } else {
         // When no site rows come back, the adapter from an earlier load, if any, stays attached.
         Toast.makeText(this.getContext(), "No downloaded sites available", Toast.LENGTH_LONG).show();
      }

      if (cursor != null) {
         cursor.close();
      }

   }

   @Override
   public void onBackPressed() {
      // An existing HomeActivity in the task is brought
      // forward and the activities above it are closed.
      this.startActivity((new Intent(this, HomeActivity.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
      // Plays the back animations. finish closes this screen too, since CLEAR_TOP only removes
      // activities above an existing HomeActivity.
      this.overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
      this.finish();
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Inflates into contentFrame, which, like titleView, is inherited from FrontMostActivity.
      this.getLayoutInflater().inflate(R.layout.select_site_content, this.contentFrame, true);
      this.titleView.setText("Select Site For Bill Distribution");
      Bundle extras = this.getIntent().getExtras();
      // String.valueOf turns a missing extra into the text "null" rather than failing.
      this.setProject(String.valueOf(extras != null ? extras.getString("Project") : null));
      this.setContext(this);
      ((RecyclerView)this.findCachedView(R.id.siteList)).setLayoutManager(new LinearLayoutManager(this));
      // Must be set before onResume calls loadSites, which reads the list through getListOfSites.
      this.setListOfSites(new ArrayList<>());
      ((EditText)this.findCachedView(R.id.siteSearch)).setHint("Enter Site Name");
      ((EditText)this.findCachedView(R.id.siteSearch)).addTextChangedListener(new TextWatcher() {
         @Override
         public void beforeTextChanged(@NotNull CharSequence charSequence, int start, int count, int after) {
            Intrinsics.checkNotNullParameter(charSequence, "charSequence");
         }

         @Override
         public void afterTextChanged(@NotNull Editable editable) {
            Intrinsics.checkNotNullParameter(editable, "editable");
            // Only afterTextChanged acts; on each edit it sends the whole current text to
            // filterSites.
            SelectSiteActivity.onSearchTextChanged(SelectSiteActivity.this, editable.toString());
         }

         @Override
         public void onTextChanged(@NotNull CharSequence charSequence, int start, int before, int count) {
            Intrinsics.checkNotNullParameter(charSequence, "charSequence");
         }
      });
   }

   @Override
   public boolean onCreateOptionsMenu(@Nullable Menu menu) {
      this.getMenuInflater().inflate(R.menu.select_site_menu, menu);
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(@NotNull MenuItem item) {
      Intrinsics.checkNotNullParameter(item, "item");
      int itemId = item.getItemId();
      // Every branch still passes the item to super, whose result is returned.
      if (itemId == R.id.downloadSitesItem) {
         Intent intent = new Intent(this, SiteListDownloadActivity.class);
         intent.putExtra("Project", this.getProject());
         this.startActivity(intent);
      } else if (itemId == R.id.reportItem) {
         this.startActivity(new Intent(this, BillDistributionReportActivity.class));
      } else if (itemId == R.id.syncItem) {
         // Sends a one-element list holding a single code to the session's sync request.
         ArrayList<Integer> codes = new ArrayList<>();
         codes.clear();
         codes.add(17);
         FieldForceSession.getInstance(this.getContext()).requestSyncWithCodes(codes);
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onResume() {
      // Reloads on every resume, so the list matches the database each time the screen comes back
      // to the front.
      super.onResume();
      this.loadSites();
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

   /**
    * The getters below throw UninitializedPropertyAccessException until onCreate has set the
    * matching field.
    */
   @NotNull
   public final List<SiteItem> getListOfSites() {
      List<SiteItem> sites = this.listOfSites;
      if (sites != null) {
         return sites;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("listOfSites");
         return null;
      }
   }

   @NotNull
   public final String getProject() {
      String current = this.project;
      if (current != null) {
         return current;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("project");
         return null;
      }
   }

   @NotNull
   public final Context getContext() {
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

   public final void setListOfSites(@NotNull List<SiteItem> sites) {
      Intrinsics.checkNotNullParameter(sites, "<set-?>");
      this.listOfSites = sites;
   }

   public final void setProject(@NotNull String project) {
      Intrinsics.checkNotNullParameter(project, "<set-?>");
      this.project = project;
   }
}
