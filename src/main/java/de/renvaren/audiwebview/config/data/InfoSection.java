/*
 * Holds one section of an Info page: title, content, web link and section id, filled by Gson or
 * rebuilt from a Parcel. The four strings are written and read in the same order (title, content,
 * weblink, sectionId), so changing one side without the other mixes up the values. Info writes its
 * sections with writeTypedList and reads them back through InfoSection.CREATOR.
 * DATA_PRIVACY_SECTION holds one named sectionId value.
 */
package de.renvaren.audiwebview.config.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InfoSection implements Parcelable {

    public static final String DATA_PRIVACY_SECTION = "data-privacy";

    public static final Parcelable.Creator<InfoSection> CREATOR = new Parcelable.Creator<InfoSection>() {
        public InfoSection createFromParcel(Parcel in) {
            return new InfoSection(in);
        }

        public InfoSection[] newArray(int size) {
            return new InfoSection[size];
        }
    };

    @SerializedName("title")
    String mTitle;
    @SerializedName("content")
    String mContent;
    @SerializedName("weblink")
    String mWeblink;
    @SerializedName("sectionId")
    String mSectionId;

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    private InfoSection(Parcel in) {
        mTitle = in.readString();
        mContent = in.readString();
        mWeblink = in.readString();
        mSectionId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mTitle);
        parcel.writeString(mContent);
        parcel.writeString(mWeblink);
        parcel.writeString(mSectionId);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getWeblink() {
        return mWeblink;
    }

    public void setWeblink(String weblink) {
        mWeblink = weblink;
    }

    public String getSectionId() {
        return mSectionId;
    }

    public void setSectionId(String sectionId) {
        mSectionId = sectionId;
    }
}
