package unnamed;

/** What PositionUpdater moves: takes an x and a y position. */
public interface PositionTarget {
    void setPosition(float x, float y);
}
