package unnamed;

/** Where a DataProvider keeps its data; it names no members. */
public interface StorageLocation {
}
