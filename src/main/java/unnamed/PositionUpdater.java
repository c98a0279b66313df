package unnamed;

public class PositionUpdater {
    public void applyPosition(float x, float y, PositionTarget view) {
        // Both x and y are applied.
        view.setPosition(x, y);
    }
}
