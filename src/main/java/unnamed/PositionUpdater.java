package unnamed;

public class PositionUpdater {
    public void applyPosition(float x, float y, zh1 view) {
        // Only x is applied; y is ignored and 0 is passed instead.
        view.c(x, 0f);
    }
}
