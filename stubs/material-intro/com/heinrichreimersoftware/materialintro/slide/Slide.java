/*
 * Stand-in for the material-intro library (com.heinrichreimersoftware:material-intro), which no
 * registry reached here serves. Only the members the app calls.
 */
package com.heinrichreimersoftware.materialintro.slide;

import android.app.Activity;
import android.view.View;

/** One page of an intro. */
public interface Slide {
    /** The page's content, built for the activity that shows it. */
    View createView(Activity activity);

    int getBackground();

    int getBackgroundDark();

    boolean canGoForward();

    boolean canGoBackward();
}
