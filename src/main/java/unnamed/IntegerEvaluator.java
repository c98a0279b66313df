package unnamed;

/**
 * Evaluates integer values between two endpoints using linear interpolation.
 */
public class IntegerEvaluator implements TypeEvaluator<Integer> {

    /**
     * Evaluates the integer value for the given fraction.
     *
     * @param fraction The interpolation fraction.
     * @param startValue The starting integer value.
     * @param endValue The ending integer value.
     * @return The interpolated integer value.
     */
    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int startInt = startValue;
        // The cast truncates toward zero: from 0 to 10 at 0.55 gives 5, and from 0 to -10 gives
        // -5. Null endpoints throw on unboxing.
        return (int)(startInt + fraction * (endValue - startInt));
    }
}
