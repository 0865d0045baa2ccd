package quanoren.dassem.com.quanoren.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One food search result. Parcelable so it can travel in intents, and kept by Gson in the recent
 * foods list.
 */
public class ListViewItem implements Parcelable {
    /**
     * Any of the four fields may be null. getId documents null for foods not found online.
     */
    private String name;
    private String description;
    private String url;
    private String id;

    public ListViewItem(String name, String description, String url, String id) {
        this.name = name;
        this.description = description;
        this.url = url;
        this.id = id;
    }

    /**
     * Fields are read in the order writeToParcel writes them.
     */
    protected ListViewItem(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.url = in.readString();
        this.id = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Null for foods that did not come from the online search.
     */
    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor. A new field goes into both at the same
        // position.
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.url);
        dest.writeString(this.id);
    }

    /**
     * Parcel finds this public static field by the name CREATOR to rebuild items.
     */
    public static final Creator<ListViewItem> CREATOR = new Creator<ListViewItem>() {
        @Override
        public ListViewItem createFromParcel(Parcel in) {
            return new ListViewItem(in);
        }

        @Override
        public ListViewItem[] newArray(int size) {
            return new ListViewItem[size];
        }
    };
}
