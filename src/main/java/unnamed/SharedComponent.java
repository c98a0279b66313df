package unnamed;

/** The time source ProviderFactory is given (and doesn't use); it names no members. */
public interface SharedComponent {
}
