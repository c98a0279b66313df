package unnamed;

/** An item of a BaseBuilder chain that modifies by a level. */
public class ModifierItem {
    public final int level;

    public ModifierItem(int level) {
        this.level = level;
    }
}
