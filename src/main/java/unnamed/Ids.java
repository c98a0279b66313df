package unnamed;

/** Names of the generated R layouts used by the screens. */
public final class Ids {
    public static final int status_list_item = R.layout.status_list_item;
    public static final int meter_list_item = R.layout.meter_list_item;
    public static final int asset_list_item = R.layout.asset_list_item;
}
