package unnamed;

/** The evaluator type NumberInterpolator implements: NineOldAndroids' TypeEvaluator. */
public interface ValueEvaluator<T> extends com.nineoldandroids.animation.TypeEvaluator<T> {
}
