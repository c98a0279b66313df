/*
 * Mutable settings holder whose constructor sets defaults: zero paddings and margins, dividerRatio
 * 0.05, enabled true, startIndex and endIndex -1, gravity, minWidth and minHeight 17, maxItems 30,
 * maxSize 200, fillRatio 0.75, threshold 15 and scaleFactor 2.0.
 */
package unnamed;

public class ViewConfig {
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int marginLeft;
    public int marginTop;
    public float dividerRatio;
    public boolean enabled;
    public int startIndex;
    public int endIndex;
    public int gravity;
    public int minWidth;
    public int minHeight;
    public int maxItems;
    public int maxSize;
    public float fillRatio;
    public int threshold;
    public float scaleFactor;

    public ViewConfig() {
        this.paddingLeft = 0;
        this.paddingTop = 0;
        this.paddingRight = 0;
        this.paddingBottom = 0;
        this.marginLeft = 0;
        this.marginTop = 0;
        this.dividerRatio = 0.05f;
        this.enabled = true;
        this.startIndex = -1;
        this.endIndex = -1;
        this.gravity = 17;
        this.minWidth = 17;
        this.minHeight = 17;
        this.maxItems = 30;
        this.maxSize = 200;
        this.fillRatio = 0.75f;
        this.threshold = 15;
        this.scaleFactor = 2.0f;
    }
}
