/*
 * Interpolates linearly between evenly spaced samples of a curve; inputs at or beyond 0 and 1
 * return exactly 0 and 1, whatever the end samples hold.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class LookupTableInterpolator implements Interpolator {
    public final float[] values;
    public final float step;

    public LookupTableInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0f / ((float)(values.length - 1));
    }

    @Override  // android.animation.TimeInterpolator
    public float getInterpolation(float input) {
        if(input >= 1.0f) {
            return 1.0f;
        }
        if(input <= 0.0f) {
            return 0.0f;
        }
        // With 5 values (step 0.25) and input 0.6: segment 2, offset 0.1, result values[2] + 0.4 ×
        // (values[3] − values[2]); the min keeps v + 1 in range, which needs at least two values.
        int v = Math.min(((int)(((float)(this.values.length - 1)) * input)), this.values.length - 2);
        float v1 = input - ((float)v) * this.step;
        return this.values[v] + v1 / this.step * (this.values[v + 1] - this.values[v]);
    }
}
