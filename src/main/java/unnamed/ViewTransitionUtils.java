/*
 * Helpers that apply transition state to Android views. One reads a view's alpha relative to a
 * value saved under a view tag; another sets all four view bounds at once.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

public class ViewTransitionUtils {
    public float getCurrentAlpha(View view) {
        Float savedAlpha = (Float) view.getTag(TransitionViewIds.savedAlpha);
        // Example: a view alpha of 0.4 with a saved alpha of 0.8 gives 0.5. With no saved tag, the
        // raw alpha is returned.
        return savedAlpha != null ? view.getAlpha() / savedAlpha.floatValue() : view.getAlpha();
    }

    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    public void resetTransition(View view) {
        throw null;
    }

    public void saveTransitionState(View view) {
        throw null;
    }

    public void setTransitionAlpha(View view, float alpha) {
        throw null;
    }

    public void setTransitionMatrix(View view, Matrix matrix) {
        throw null;
    }

    public void setTransformMatrix(View view, Matrix matrix) {
        throw null;
    }

}
