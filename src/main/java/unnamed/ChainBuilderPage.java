/*
 * When constructed, it sets mode 1 and chains two modifier items around a render item.
 */
package unnamed;

public class ChainBuilderPage extends BaseBuilder
{
    public ChainBuilderPage()
    {
        buildChain();
    }

    public final void buildChain()
    {
        setMode(1);

        addItem(new ModifierItem(2))
                .addItem(new RenderItem())
                .addItem(new ModifierItem(1));
    }
}
