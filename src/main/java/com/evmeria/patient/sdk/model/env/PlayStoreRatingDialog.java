/*
 * Holds the four texts of a rating prompt, which can travel two ways. Gson maps them from JSON
 * keys, and Android's Parcel mechanism copies them between components. writeToParcel writes title,
 * desc, btnRateNow and btnRateLater in that order, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order. The class also implements Serializable, so it can go
 * through Java serialization as well.
 */
package com.evmeria.patient.sdk.model.env;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlayStoreRatingDialog implements Serializable, Parcelable {

    public static final long serialVersionUID = -8875190172544088960L;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("desc")
    @Expose
    public String desc;

    @SerializedName("btn_rate_now")
    @Expose
    public String btnRateNow;

    @SerializedName("btn_rate_later")
    @Expose
    public String btnRateLater;

    /**
     * The no-argument constructor is the one Gson uses, and it leaves all four fields null until
     * they are set.
     */
    public PlayStoreRatingDialog() {
    }

    public PlayStoreRatingDialog(String title, String desc, String btnRateNow, String btnRateLater) {
        this.title = title;
        this.desc = desc;
        this.btnRateNow = btnRateNow;
        this.btnRateLater = btnRateLater;
    }

    /**
     * Reads must mirror writeToParcel exactly, because swapping two lines on either side would put
     * one string into another field. readValue returns null for any value that was written as
     * null.
     */
    public PlayStoreRatingDialog(Parcel in) {
        this.title = (String) in.readValue(String.class.getClassLoader());
        this.desc = (String) in.readValue(String.class.getClassLoader());
        this.btnRateNow = (String) in.readValue(String.class.getClassLoader());
        this.btnRateLater = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return The desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @param desc The desc
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * @return The btnRateNow
     */
    public String getBtnRateNow() {
        return btnRateNow;
    }

    /**
     * @param btnRateNow The btn_rate_now
     */
    public void setBtnRateNow(String btnRateNow) {
        this.btnRateNow = btnRateNow;
    }

    /**
     * @return The btnRateLater
     */
    public String getBtnRateLater() {
        return btnRateLater;
    }

    /**
     * @param btnRateLater The btn_rate_later
     */
    public void setBtnRateLater(String btnRateLater) {
        this.btnRateLater = btnRateLater;
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public final static Parcelable.Creator<PlayStoreRatingDialog> CREATOR = new Creator<PlayStoreRatingDialog>() {

        @Override
        public PlayStoreRatingDialog createFromParcel(Parcel in) {
            return new PlayStoreRatingDialog(in);
        }

        @Override
        public PlayStoreRatingDialog[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return (new PlayStoreRatingDialog[size]);
        }

    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null field is written and later read back
        // as null.
        dest.writeValue(title);
        dest.writeValue(desc);
        dest.writeValue(btnRateNow);
        dest.writeValue(btnRateLater);
    }
}
