package unnamed;

/** The keyframe FloatEvaluator computes from; it names no members. */
public interface Keyframe {
}
