/*
 * Gives PermissionHelper a concrete, final type that is built from a Context and adds no behaviour
 * of its own.
 */
package com.dorsatro.fieldforce.AddDeviceModule;

import android.content.Context;

import unnamed.PermissionHelper;

public final class MultiplePermissionsBuilder extends PermissionHelper {

    public MultiplePermissionsBuilder(Context context) {
        super(context);
    }
}
