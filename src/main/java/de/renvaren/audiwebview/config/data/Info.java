/*
 * Holds one legal or information page: title, key, list of InfoSection and content. Gson fills it,
 * and it is passed between Android components as a Parcelable. writeToParcel and the private
 * Parcel constructor must handle the fields in the same order (title, key, sections, content), or
 * values land in the wrong fields. The three string constants are the values allowed for a
 * @DataType string, which is checked only at source level.
 */
package de.renvaren.audiwebview.config.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class Info implements Parcelable {

    @StringDef({IMPRINT, INFORMATION, LEGAL})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataType {
    }

    public static final transient String IMPRINT = "Impressum";

    public static final transient String INFORMATION = "Information";

    public static final transient String LEGAL = "Rechtliches";

    /**
     * Rebuilds Info instances from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>() {
        public Info createFromParcel(Parcel in) {
            return new Info(in);
        }

        public Info[] newArray(int size) {
            return new Info[size];
        }
    };

    @SerializedName("title")
    public String mTitle;

    @SerializedName("key")
    public String mKey;

    @SerializedName("sections")
    public ArrayList<InfoSection> mSections;

    @SerializedName("content")
    public String mContent;

    private Info(Parcel in) {
        mTitle = in.readString();
        mKey = in.readString();
        // readTypedList fills a list passed to it, so the list must exist before the call.
        mSections = new ArrayList<InfoSection>();
        in.readTypedList(mSections, InfoSection.CREATOR);
        mContent = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mTitle);
        parcel.writeString(mKey);
        parcel.writeTypedList(mSections);
        parcel.writeString(mContent);
    }

    public String getTitle() {
        return mTitle;
    }

    public String getKey() {
        return mKey;
    }

    public ArrayList<InfoSection> getSections() {
        return mSections;
    }

    public String getContent() {
        return mContent;
    }
}
