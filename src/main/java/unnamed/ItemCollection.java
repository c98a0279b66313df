package unnamed;

/**
 * Collection holding {@link CollectionItem} instances
 */
public class ItemCollection extends BaseList<CollectionItem> {

}
