/*
 * Stand-in for the material-intro library (com.heinrichreimersoftware:material-intro), which no
 * registry reached here serves. Only the members the app calls.
 */
package com.heinrichreimersoftware.materialintro.app;

/** Told when a slide refuses to be left in the direction the user asked. */
public interface OnNavigationBlockedListener {
    int DIRECTION_FORWARD = 1;
    int DIRECTION_BACKWARD = -1;

    void onNavigationBlocked(int position, int direction);
}
