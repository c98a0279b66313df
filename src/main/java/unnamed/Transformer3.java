package unnamed;

/**
 * Represents a function that combines a value of the first generic type with a value of the
 * second generic type into a new value of the first generic type.
 *
 * @param <TInput>
 *            The type of the first parameter and of the result
 * @param <TResult>
 *            The type of the second parameter
 */
public interface Transformer3<TInput, TResult> {
	/**
	 * Applies this function to the given arguments.
	 *
	 * @param inputA
	 *            the first function argument
	 * @param inputB
	 *            the second function argument
	 * @return the function result
	 */
    TInput apply(TInput inputA, TResult inputB);
}
