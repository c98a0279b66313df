/*
 * Stand-in for MaterialSpinner (com.github.ganfra:material-spinner). The registry serves it only
 * built on the pre-AndroidX support library, which can't run beside AndroidX here. The app uses it
 * as a plain spinner with an adapter, which is what this is.
 */
package fr.ganfra.materialspinner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class MaterialSpinner extends AppCompatSpinner {

    public MaterialSpinner(Context context) {
        super(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
