package unnamed;

/** Names of the generated R view and menu item ids used by the screens. */
public final class AppViewIds {
    public static final int addressText = R.id.addressText;
    public static final int amountText = R.id.amountText;
    public static final int billNumberText = R.id.billNumberText;
    public static final int cardView = R.id.cardView;
    public static final int consumerNameText = R.id.consumerNameText;
    public static final int distributedLabel = R.id.distributedLabel;
    public static final int dueDateText = R.id.dueDateText;
    public static final int itemLayout = R.id.itemLayout;
    public static final int meterText = R.id.meterText;
    public static final int remarkText = R.id.remarkText;
    public static final int statusText = R.id.statusText;
}
