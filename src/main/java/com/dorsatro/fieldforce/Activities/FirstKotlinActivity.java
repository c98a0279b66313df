/*
 * Shows a screen whose button replaces the sample text with a fixed string. Views are found
 * through findCachedViewById, which keeps each found view in viewCache by id so repeated lookups
 * skip findViewById. The click listener forwards to the static onTextChangeClick, passing the
 * activity in.
 */
package com.dorsatro.fieldforce.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorsatro.fieldforce.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.appcompat.app.AppCompatActivity;

public final class FirstKotlinActivity extends AppCompatActivity {
   @NotNull
   public Map<Integer, View> viewCache = new LinkedHashMap<>();

   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_first_kotlin);
      // The listener needs this captured reference because, inside the anonymous class, this
      // refers to the listener rather than the activity.
      FirstKotlinActivity activity = this;
      ((Button)this.findCachedViewById(R.id.change_text_button)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            FirstKotlinActivity.onTextChangeClick(activity, view);
         }
      });
   }

   public static final void onTextChangeClick(FirstKotlinActivity activity, View view) {
      ((TextView)activity.findCachedViewById(R.id.sample_text)).setText("text chnaged");
   }

   // Looks up a view by id, caching views once found
   @Nullable
   public View findCachedViewById(int viewId) {
      Map<Integer, View> cache = this.viewCache;
      View view = cache.get(viewId);
      View cachedView;
      // Only views that are found get stored. An id with no view is looked up again on every call
      // and yields null.
      if(view == null) {
         View foundView = this.findViewById(viewId);
         if(foundView == null) {
            cachedView = null;
         } else {
            cache = this.viewCache;
            cache.put(viewId, foundView);
            cachedView = foundView;
         }

         view = cachedView;
      }

      return view;
   }
}
