package unnamed;

/** An asset (its full id) and how many items of it a status list counts. */
public class AssocitedStatusData {
    public String assetId;
    public int count;

    public AssocitedStatusData(String assetId, int count) {
        this.assetId = assetId;
        this.count = count;
    }

    public String getAssetId() {
        return assetId;
    }

    public int getCount() {
        return count;
    }
}
