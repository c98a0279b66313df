/*
 * Stores a `KeyAmountPair` and looks up a `Long` id by string key.
 */
package unnamed;

public abstract interface ValueStore
{
  public abstract void store(KeyAmountPair pair);

  public abstract Long findId(String key);
}
