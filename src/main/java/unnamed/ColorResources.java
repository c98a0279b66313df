package unnamed;

/** Names of the generated R drawables used by the screens. */
public final class ColorResources {
    public static final int ic_auto_center_off = R.drawable.ic_auto_center_off;
    public static final int ic_auto_center_on = R.drawable.ic_auto_center_on;
    public static final int marker_distributed = R.drawable.marker_distributed;
    public static final int marker_not_distributed = R.drawable.marker_not_distributed;
    public static final int marker_other_status = R.drawable.marker_other_status;
    public static final int singleph_meter = R.drawable.singleph_meter;
    public static final int site_marker = R.drawable.site_marker;
    public static final int table_header_bg = R.drawable.table_header_bg;
    public static final int table_row_bg = R.drawable.table_row_bg;
}
