package unnamed;

/** Names of the generated R layouts used by the screens. */
public final class AppLayoutIds {
    public static final int billDistributionItem = R.layout.bill_distribution_item;
}
