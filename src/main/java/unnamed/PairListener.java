/*
 * Callback with one method that takes two int values, named code and keysUsed.
 */
package unnamed;

public interface PairListener {
  void onPair(int code, int keysUsed);
}
