package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One complaint category (the ComplaintCategory list), as stored in the issueCategories table.
 * The image is its URL from the server, or the stored image read back from the table.
 */
public class ComplaintItem {
    @SerializedName("ImageUrl")
    @Expose
    public String imageUrl;
    @SerializedName("Description")
    @Expose
    public String description;
    @SerializedName("Title")
    @Expose
    public String title;
    @SerializedName("IsSerialNoAvailable")
    @Expose
    public String isSerialNoAvailable;
    @SerializedName("ProvideLatLong")
    @Expose
    public String provideLatLong;

    public ComplaintItem(String imageUrl, String description, String title, String isSerialNoAvailable, String provideLatLong) {
        this.imageUrl = imageUrl;
        this.description = description;
        this.title = title;
        this.isSerialNoAvailable = isSerialNoAvailable;
        this.provideLatLong = provideLatLong;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getIsSerialNoAvailable() {
        return isSerialNoAvailable;
    }

    public String getProvideLatLong() {
        return provideLatLong;
    }
}
