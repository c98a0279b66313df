package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * A JSON object made of named members.
 */
public final class JsonObject extends JsonElement {

    /**
     * put never stores null here; it stores JsonNull.INSTANCE instead.
     */
    public final EntryMap<String, JsonElement> members =
            new EntryMap<String, JsonElement>();

    /**
     * Two JsonObjects are equal if their member maps are equal.
     */
    @Override public boolean equals(Object o) {
        // Equal objects have equal member maps, so hashCode below uses the same map.
        return (o == this) || (o instanceof JsonObject
                && ((JsonObject) o).members.equals(members));
    }

    @Override public int hashCode() {
        return members.hashCode();
    }

    /**
     * Adds a member; a null value is stored as JsonNull.
     */
    public void put(String property, JsonElement value) {
        if (value == null) {
            value = JsonNull.INSTANCE;
        }
        members.put(property, value);
    }

    public Set<Map.Entry<String, JsonElement>> entrySet() {
        return members.entrySet();
    }

    /**
     * Convenience method to add a primitive member.  The specified value
     * is converted to a JsonPrimitive, or to JsonNull when it is null.
     */
    public void addProperty(String property, String value) {
        put(property, toElement(value));
    }

    /**
     * A null value becomes the shared JsonNull.INSTANCE; anything else is wrapped in a new
     * JsonPrimitive.
     */
    public final JsonElement toElement(Object value) {
        return (value == null) ? JsonNull.INSTANCE : new JsonPrimitive(value);
    }

    public JsonElement getElement(String memberName) {
        return members.get(memberName);
    }

    public JsonArrayElement getJsonArray(String memberName) {
        // The cast throws ClassCastException when the member holds a different element type. The
        // same applies to the getters below.
        return (JsonArrayElement) members.get(memberName);
    }

    public JsonObject getJsonObject(String memberName) {
        return (JsonObject) members.get(memberName);
    }

    public JsonPrimitive getJsonPrimitive(String memberName) {
        return  (JsonPrimitive) members.get(memberName);
    }

    public boolean has(String memberName) {
        return members.containsKey(memberName);
    }
}
