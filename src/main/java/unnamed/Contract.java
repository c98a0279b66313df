package unnamed;

/** The contract NoOpImpl fulfils; it names no members. */
public interface Contract {
}
