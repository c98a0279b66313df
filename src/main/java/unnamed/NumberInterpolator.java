/*
 * Linearly interpolates between two numbers as floats, so fraction 0.25 from 10 to 20 gives 12.5.
 */
package unnamed;

import com.nineoldandroids.animation.TypeEvaluator;

public class NumberInterpolator implements TypeEvaluator<Number> {

    @Override
    public Float evaluate(float f, Number number, Number number2) {
        float floatValue = number.floatValue();
        return floatValue + (f * (number2.floatValue() - floatValue));
    }
}
