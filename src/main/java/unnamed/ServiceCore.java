package unnamed;

/** What DelegatingStateCheck asks whether it is enabled. */
public interface ServiceCore {
    boolean isEnabled();
}
