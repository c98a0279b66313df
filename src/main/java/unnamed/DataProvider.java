package unnamed;

/** What ProviderFactory makes; it names no members. */
public interface DataProvider {
}
