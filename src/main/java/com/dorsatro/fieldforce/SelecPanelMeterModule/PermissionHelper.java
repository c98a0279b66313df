package com.dorsatro.fieldforce.SelecPanelMeterModule;

import android.content.Context;

import unnamed.BasePermissionHelper;

/**
 * Binds the base permission helper to a context for this package.
 */
public final class PermissionHelper extends BasePermissionHelper {
    public PermissionHelper(Context context) {
        super(context);
    }
}
