/*
 * A plain data holder for one feature tile; both fields start empty, so a key missing from the
 * stored entry reads as an empty string.
 */
package app.leads2;

import java.io.Serializable;

/**
 * An upcoming feature tile: its name and image link, read from the database by AnalyticsActivity.
 */
public final class FeatureItem implements Serializable {
    private String name = "", img = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
