/*
 * Gives this screen its own PermissionHelper subtype, adding no members.
 */
package com.dorsatro.fieldforce.SelecPanelMeterModule

import android.content.Context

import unnamed.PermissionHelper

class ShowPanelMetersPermissionBuilder(context: Context) : PermissionHelper(context)
