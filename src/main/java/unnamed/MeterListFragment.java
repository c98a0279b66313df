/*
 * Shows the meter items marked as allotted in the session's vendor data, or an empty-state layout
 * when there are none. Each onResume calls refreshList, which looks up the views again, then
 * clears and refills items from the session store. It then either sets a fresh adapter on the
 * RecyclerView or hides the scroll view. refreshList reads views through getView, so it only works
 * while the fragment's view exists, after onCreateView.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MeterListFragment extends Fragment {

   // Variable Declarations
   public LinearLayout emptyLayout;
   public HorizontalScrollView horizontalScroll;
   public MeterListAdapter adapter;
   public RecyclerView recyclerView;
   /**
    * Owned by the fragment and handed to each new adapter, so the adapter shows this same list
    * object.
    */
   public ArrayList<MeterItem> items = new ArrayList<>();

   /**
    * OnCreateView
    */
   @Override
   public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.fragment_meter_list, container, false);

      return view;
   }


   /**
    * onViewCreated
    */
   @Override
   public void onViewCreated(View view,
                             Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
   }

   @Override
   public void onResume() {
      super.onResume();

      // Refreshing on every resume picks up vendor data that changed while the fragment was off
      // screen.
      refreshList();
   }

   public final void refreshList()
   {
      horizontalScroll = getView().findViewById(R.id.scrollView);
      emptyLayout = getView().findViewById(R.id.emptyLayout);
      // Cleared first so repeated refreshes don't add the same items twice.
      items.clear();

      if ((FieldForceSession.getInstance(getContext()).getSessionStore().getVendorData() != null) && (FieldForceSession.getInstance(getContext()).getSessionStore().getVendorData().size() > 0)) {
         for (int i=0; i<FieldForceSession.getInstance(getContext()).getSessionStore().getVendorData().size(); i++) {
            // Each entry is cast to MeterItem, and only those whose allotted value equals Yes in
            // any letter case are kept; for example yes and YES pass, No does not.
            if (((MeterItem) FieldForceSession.getInstance(getContext()).getSessionStore().getVendorData().get(i)).getAllotted().equalsIgnoreCase("Yes")) {
               items.add((MeterItem) FieldForceSession.getInstance(getContext()).getSessionStore().getVendorData().get(i));
            }
         }

         // Vendor data can be non-empty while none of it is allotted; then the empty layout shows,
         // just as when the data is null or empty.
         if ((items != null) && (items.size() > 0)) {
            horizontalScroll.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            recyclerView = getView().findViewById(R.id.recyclerView);
            adapter = new MeterListAdapter(getContext(), items);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
         } else {
            horizontalScroll.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
         }

      } else {
         horizontalScroll.setVisibility(View.GONE);
         emptyLayout.setVisibility(View.VISIBLE);
      }
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onStop() {
      super.onStop();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }
}
