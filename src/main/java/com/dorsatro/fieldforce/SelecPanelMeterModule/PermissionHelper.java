/*
 * Exposes the base permission helper in this package, forwarding the context unchanged.
 */
package com.dorsatro.fieldforce.SelecPanelMeterModule;

import android.content.Context;



public final class PermissionHelper extends unnamed.PermissionHelper {
    public PermissionHelper(Context context) {
        super(context);
    }
}
