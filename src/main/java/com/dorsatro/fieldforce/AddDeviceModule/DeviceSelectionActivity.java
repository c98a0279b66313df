/*
 * Acts as a menu screen. After inflating device_selection, it wires a back button that closes the
 * screen and two cards that open the VDCU screen and the associated-meters screen. Each listener
 * forwards to a static helper that takes the activity as a parameter. Every button is looked up
 * through findCachedView, which keeps findViewById results in the views map.
 */
package com.dorsatro.fieldforce.AddDeviceModule;

import com.dorsatro.fieldforce.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.cardview.widget.CardView;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.jvm.internal.Intrinsics;

public final class DeviceSelectionActivity extends AppCompatActivity {
    @NotNull
    public Map<Integer, View> views = new LinkedHashMap();

    /**
     * The helpers below take the activity as a parameter, and checkNotNullParameter throws if it
     * is null, naming "this$0" in its message.
     */
    public static final void finishActivity(DeviceSelectionActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }

    public static final void openVdcuScreen(DeviceSelectionActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.startActivity(new Intent(activity, ShowVDCUActivity.class));
    }

    public static final void openAssociatedMeters(DeviceSelectionActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The receiving screen gets all three ids as empty strings, so reading them yields
        // non-null values rather than missing extras.
        Intent intent = new Intent(activity, ShowAssociatedMetersActivity.class);
        intent.putExtra("dcuGridId", "");
        intent.putExtra("dcuId", "");
        intent.putExtra("siteId", "");
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_selection);
        DeviceSelectionActivity activity = this;
        ((ImageButton) findCachedView(R.id.backButton)).setOnClickListener((view) -> {
                finishActivity(activity, view);
        });
        ((CardView) findCachedView(R.id.vdcuCard)).setOnClickListener((view) -> {
                openVdcuScreen(activity, view);
        });
        ((CardView) findCachedView(R.id.associatedMetersCard)).setOnClickListener((view) -> {
                openAssociatedMeters(activity, view);
        });
    }

    /**
     * Returns the cached view for id, or else searches the hierarchy with findViewById and caches
     * only a non-null hit, so an id that is not found is searched again on every call. For
     * example, the first lookup of backButton stores it and later lookups skip the search. It only
     * finds views after setContentView; before that nothing is found, and onCreate's casts would
     * then dereference null.
     */
    @Nullable
    public View findCachedView(int id) {
        View view = (View) this.views.get(id);
        if (view == null) {
            view = this.findViewById(id);
            if (view != null) {
                this.views.put(id, view);
            } else {
                view = null;
            }
        }

        return view;
    }
}
