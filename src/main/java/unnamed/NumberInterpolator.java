package unnamed;

public class NumberInterpolator implements ValueEvaluator<Number> {

    @Override
    public Float evaluate(float f, Number number, Number number2) {
        float floatValue = number.floatValue();
        return floatValue + (f * (number2.floatValue() - floatValue));
    }
}
