package unnamed;

import android.graphics.Bitmap;

/**
 * One row of the task screens: a title and subtitle (e.g. who wrote and their role), the text, a
 * value shown beside it (e.g. when), and the row type, "Image" rows carrying a picture instead of
 * text.
 */
public class ChatMessage {
    public String title;
    public String subtitle;
    public String description;
    public String value;
    public String type;
    public Bitmap image;

    public ChatMessage(String title, String subtitle, String description, String value, String type, Bitmap image) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.value = value;
        this.type = type;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public Bitmap getImage() {
        return image;
    }
}
