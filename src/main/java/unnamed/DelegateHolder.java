/*
 * Holds one Wrapped delegate, fixed at construction and never reassigned.
 */
package unnamed;

public final class DelegateHolder {
  public final Wrapped delegate;

  public DelegateHolder(Wrapped delegate) {
    this.delegate = delegate;
  }
}
