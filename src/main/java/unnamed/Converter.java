/*
 * A generic one-method function that turns a P1 value into an R.
 */
package unnamed;

public interface Converter<P1, R> {

    public R convert(P1 p1);
}
