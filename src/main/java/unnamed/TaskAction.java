package unnamed;

/** What an ExpiringTask runs. */
public interface TaskAction {
    void execute();
}
