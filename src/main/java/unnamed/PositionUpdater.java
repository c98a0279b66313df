package unnamed;

public class PositionUpdater {
    public void applyPosition(float x, float y, zh1 view) {
        // Both x and y are applied.
        view.c(x, y);
    }
}
