/*
 * Holds a string key with a count, and compares and hashes by both values so it can serve as a map
 * key or set entry.
 */
package unnamed;

public class KeyAmountPair {
    public String key;
    public Long amount;

    /**
     * A true flag stores an amount of 1; false stores 0.
     */
    public KeyAmountPair(String key, boolean noAmount){
        this(key, noAmount?1:0);
    }

    public KeyAmountPair(String key, long amount){
        this.key = key;
        this.amount = amount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KeyAmountPair)) return false;

        KeyAmountPair that = (KeyAmountPair) o;

        // A null key throws NullPointerException here and in hashCode; only amount is checked for
        // null.
        if (!key.equals(that.key)) return false;
        return amount != null ? amount.equals(that.amount) : that.amount == null;

    }

    @Override
    public int hashCode() {
        int result = key.hashCode();
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        return result;
    }
}
