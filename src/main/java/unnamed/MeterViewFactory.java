package unnamed;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Static helpers for a {@link ViewGroup}.
 */
public class MeterViewFactory {

    /**
     * Returns a new {@link MeterViewHolderImpl} for the given parent.
     *
     * @param parent the parent {@link ViewGroup}.
     * @return a non-null {@link MeterViewHolder}.
     */
    public static MeterViewHolder create(@NonNull ViewGroup parent) {
        // Each call builds a new holder. Nothing is cached or reused here.
        return new MeterViewHolderImpl(parent);
    }

    /**
     * Delegates to {@link LayoutSuppressor#suppressLayout(ViewGroup, boolean)}.
     *
     * @param parent the parent {@link ViewGroup}.
     * @param hide   the flag passed on unchanged.
     */
    public static void applyState(@NonNull ViewGroup parent, boolean hide) {
        // Adds no logic of its own, so its effect follows the suppressor entirely.
        LayoutSuppressor.suppressLayout(parent, hide);
    }
}
