/*
 * Subclasses PermissionHelper with a Context-taking constructor and adds no members.
 */
package com.dorsatro.fieldforce.AddDeviceModule

import android.content.Context

import unnamed.PermissionHelper

class PermissionRequestBuilder (context: Context):PermissionHelper(context) {
}
