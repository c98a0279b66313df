/*
 * Keeps the zoom and pan state of a view: a transform matrix, the content rectangle inside the
 * margins, minimum scales and overscroll allowances. Set the view size before margins, because
 * setMargins measures right and bottom from the stored size. A proposed matrix goes through
 * applyTo, where constrain clamps it, stores it and redraws the view; scaleX and scaleY change
 * only in constrain.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

public class ZoomState {

    public float overscrollX = 0;
    public float overscrollY = 0;
    public float minScaleX = 1;
    public float minScaleY = 1;
    public float viewWidth = 0;
    public float viewHeight = 0;
    public float scaleX = 1;
    public float scaleY = 1;
    public final Matrix matrix = new Matrix();
    public RectF contentRect = new RectF();

    public ZoomState() {

    }

    public void setViewSize(final float w, final float h) {

        viewHeight = h;
        viewWidth = w;
        // Only an empty rectangle is replaced by the full view, so margins set earlier survive a
        // resize; margins set while the size was 0 give negative width and are reset here.
        if (contentRect.width() <= 0 || contentRect.height() <= 0) {
            contentRect.set(0, 0, w, h);
        }

    }

    public float getContentLeft() {
        return contentRect.left;
    }

    public float getContentTop() {
        return contentRect.top;
    }

    public void setMargins(final float left, final float top, final float right, final float bottom) {
        contentRect.set(left, top, viewWidth - right, viewHeight - bottom);
    }

    public void setMinScaleX(final float min) {

        // Values below 1 are raised to 1, and the stored matrix is clamped again at once against
        // the new minimum.
        minScaleX = (min < 1.0f) ? 1.0f : min;
        constrain(matrix, contentRect);

    }

    public Matrix scaledMatrix(float sx, float sy, float px, float py) {

        // Works on a copy, so the stored matrix stays as it was and the result is not clamped
        // until passed to applyTo.
        Matrix result = new Matrix();
        result.set(matrix);
        result.postScale(sx, sy, px, py);
        return result;

    }

    /**
     * Clamps the scale of the matrix to the minimum scales and its translation to the
     * content bounds, allowing the configured overscroll.
     */
    public void constrain(Matrix curAnimaMatrix, final RectF r2) {

        // A null rectangle counts as zero size, leaving only the overscroll range.
        final float[] values = new float[9];
        curAnimaMatrix.getValues(values);
        final float x = values[Matrix.MTRANS_X];
        final float sx = values[Matrix.MSCALE_X];
        final float y = values[Matrix.MTRANS_Y];
        final float sy = values[Matrix.MSCALE_Y];

        // Scale below the minimum is raised to it; these fields are what getScaleX and getScaleY
        // report.
        scaleX = Math.max(minScaleX, sx);
        scaleY = Math.max(minScaleY, sy);

        final float viewX = r2 != null ? r2.width() : 0;
        final float viewY = r2 != null ? r2.height() : 0;
        final float cst_width = scaleX - 1;
        final float cst_height = scaleY - 1;
        // X stays between -(width*(scaleX-1)) - overscrollX and overscrollX: for width 100, scaleX
        // 2 and no overscroll, -150 becomes -100 and 20 becomes 0.
        final float maxTransX = -viewX * cst_width - overscrollX;
        final float minTransX = + overscrollX;
        // Y stays between -overscrollY and overscrollY + height*(scaleY-1): for height 50, scaleY
        // 2 and no overscroll, 80 becomes 50.
        final float minTransY = overscrollY + viewY * cst_height;
        final float maxTransY = -overscrollY;
        final float xx = Math.min(Math.max(x, maxTransX), minTransX);
        final float yy = Math.max(Math.min(y, minTransY), maxTransY);

        values[Matrix.MTRANS_X] = xx;
        values[Matrix.MSCALE_X] = scaleX;
        values[Matrix.MTRANS_Y] = yy;
        values[Matrix.MSCALE_Y] = scaleY;

        curAnimaMatrix.setValues(values);

    }

    public Matrix applyTo(final Matrix m, final View v, boolean converge) {

        // The argument is copied in, clamped and copied back, so the caller's matrix ends up
        // constrained and is what gets returned.
        matrix.set(m);
        constrain(matrix, contentRect);
        v.invalidate();

        m.set(matrix);

        return m;

    }

    public void setOverscrollX(float v) {

        // Stored after dp-to-pixel conversion, because constrain compares it directly with matrix
        // translations.
        overscrollX = DensityUtils.dpToPx(v);

    }

    public void setOverscrollY(float v) {

        overscrollY = DensityUtils.dpToPx(v);

    }

    public float getBottom() {
        return contentRect.bottom;
    }

    public float getHeight() {
        return contentRect.height();
    }

    public float getLeft() {
        return contentRect.left;
    }

    public float getRight() {
        return contentRect.right;
    }

    public float getTop() {
        return contentRect.top;
    }

    public float getWidth() {
        return contentRect.width();
    }

    public float getViewHeight() {
        return viewHeight;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public float getBottomMargin() {
        return viewHeight - contentRect.bottom;
    }

    public float getRightMargin() {
        return viewWidth - contentRect.right;
    }

    public PointF getCenter() {
        return new PointF(contentRect.centerX(), contentRect.centerY());
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    /**
     * Reflects the configured allowances, not the current position: true when both are zero or
     * negative.
     */
    public boolean isNotOverscrolled() {

        return overscrollX <= 0 && overscrollY <= 0;
    }

    public boolean isScaleInRange() {
        return isScaleXInRange() && isScaleYInRange();
    }

    public boolean isScaleXInRange() {
        // True only when scaleX is at most minScaleX and minScaleX is at most 1: minimum 1 with
        // scaleX 1 gives true, scaleX 1.5 gives false.
        return !(scaleX > minScaleX) && !(minScaleX > 1);
    }

    public boolean isScaleYInRange() {
        return !(scaleY > minScaleY) && !(minScaleY > 1);
    }

    public boolean containsPoint(float x, float y) {
        // Edges are inclusive, so a point on any border of contentRect counts as inside.
        return isHorizontallyInside(x) && isVerticallyInside(y);
    }

    public boolean isBottomAtLeast(final float y) {
        return contentRect.bottom >= y;
    }

    public boolean isLeftAtMost(final float x) {
        return contentRect.left <= x;
    }

    public boolean isRightAtLeast(final float x) {
        return contentRect.right >= x;
    }

    public boolean isTopAtMost(final float y) {
        return contentRect.top <= y;
    }

    public boolean isHorizontallyInside(final float x) {
        return isLeftAtMost(x) && isRightAtLeast(x);
    }

    public boolean isVerticallyInside(final float y) {
        return isTopAtMost(y) && isBottomAtLeast(y);
    }

}
