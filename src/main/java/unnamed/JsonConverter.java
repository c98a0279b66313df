package unnamed;

/** The JSON converter a DataProvider uses; it names no members. */
public interface JsonConverter {
}
