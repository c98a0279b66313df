package unnamed;

public final class LayoutIds {

    /**
     * Layout resource id kept here as a literal int constant.
     */
    public static final int layoutId = 2130968776;
    public static final int item_captured_image = R.layout.item_captured_image;
    public static final int ticket_item_details = R.layout.ticket_item_details;
    public static final int fragmentMeterList = R.layout.fragment_meter_list;
}
