/*
 * A test on int values, with separate accept and reject methods.
 */
package unnamed;

public interface IntFilter {
    boolean accept(int value);

    boolean reject(int value);
}
