package unnamed;

/** What PositionUpdater moves: takes an x and a y position. */
public interface zh1 {
    void c(float x, float y);
}
