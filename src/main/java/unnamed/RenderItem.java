package unnamed;

/** An item of a BaseBuilder chain that renders. */
public class RenderItem {
}
