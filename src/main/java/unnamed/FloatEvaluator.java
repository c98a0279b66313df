/*
 * Computes a float from a keyframe, a page header and two float values.
 */
package unnamed;

public interface FloatEvaluator {

    public float evaluate(Keyframe keyframe, PageHeader firstPage, float firstPageDisplay, float lastPageDisplay);
}
