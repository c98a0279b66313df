/*
 * An ordered, growable JSON array that keeps child elements in a list. It stores JsonNull for null
 * additions and compares and hashes by contents.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonArrayElement extends JsonElement implements Iterable<JsonElement> {
    public final List<JsonElement> elements = new ArrayList<>();

    // Only a single-element array can be read as a primitive value.
    @Override
    public double getAsDouble() {
        // An empty array, or one with two or more items, throws IllegalStateException. For
        // example, [5] gives 5.0 from getAsDouble.
        if (elements.size() != 1) {
            throw new IllegalStateException();
        }
        return elements.get(0).getAsDouble();
    }

    @Override
    public int getAsInt() {
        if (elements.size() != 1) {
            throw new IllegalStateException();
        }
        return elements.get(0).getAsInt();
    }

    @Override
    public long getAsLong() {
        if (elements.size() != 1) {
            throw new IllegalStateException();
        }
        return elements.get(0).getAsLong();
    }

    @Override
    public String getAsString() {
        if (elements.size() != 1) {
            throw new IllegalStateException();
        }
        return elements.get(0).getAsString();
    }

    public void add(JsonElement what) {
        if (what == null) {
            // Null is stored as JsonNull.INSTANCE, so a later get returns that marker rather than
            // null.
            what = JsonNull.INSTANCE;
        }
        JsonElement jsonelement = what;
        elements.add(jsonelement);
    }

    @Override
    public boolean equals(Object obj) {
        Object obj2 = obj;
        // Two arrays are equal when their lists hold equal elements in the same order, per
        // List.equals. hashCode reads the same list, so equal arrays hash alike.
        return obj2 == this || (obj2 instanceof JsonArrayElement && ((JsonArrayElement) obj2).elements.equals(elements));
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public Iterator<JsonElement> iterator() {
        return elements.iterator();
    }

    public JsonElement get(int index) {
        return elements.get(index);
    }

    public int size() {
        return elements.size();
    }
}
