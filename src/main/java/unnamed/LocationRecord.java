package unnamed;

/**
 * One tracked location of the user (tracking table), sent with save_location; the last field
 * names the user and the phone (user_brand_model).
 */
public class LocationRecord {
    public int id;
    public String time;
    public Double latitude;
    public Double longitude;
    public Double accuracy;
    public String userBrandModel;

    public LocationRecord(int id, String time, Double latitude, Double longitude, Double accuracy, String userBrandModel) {
        this.id = id;
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.userBrandModel = userBrandModel;
    }

    public int getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Double getAccuracy() {
        return accuracy;
    }
}
