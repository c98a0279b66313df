/*
 * A BaseCache specialised to ItemType that adds no members.
 */
package unnamed;

public class ItemCache extends BaseCache<ItemType> {
    public ItemCache() {
    }
}
