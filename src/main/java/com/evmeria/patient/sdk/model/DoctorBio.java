/*
 * Holds a doctor's biography and can travel both as a Gson-mapped JSON object and as an Android
 * Parcel. writeToParcel writes five strings in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.evmeria.patient.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DoctorBio implements Serializable, Parcelable {

    @SerializedName("avatar")
    public Avatar avatar;
    @SerializedName("bio_short")
    @Expose
    public String bioShort;
    @SerializedName("last_name")
    @Expose
    public String lastName;
    @SerializedName("specialization")
    @Expose
    public String specialization;
    @SerializedName("bio_long")
    @Expose
    public String bioLong;
    @SerializedName("first_name")
    @Expose
    public String firstName;

    /**
     * Lets Gson and callers create an empty instance; the Parcel constructor below is reached
     * through CREATOR.
     */
    public DoctorBio() {
    }

    /**
     * The read order must match writeToParcel exactly: bioShort, lastName, specialization,
     * bioLong, firstName. A new parcelled field must be added at the same position in both
     * methods, or every later value shifts.
     */
    public DoctorBio(Parcel parcel) {
        bioShort = parcel.readString();
        lastName = parcel.readString();
        specialization = parcel.readString();
        bioLong = parcel.readString();
        firstName = parcel.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public String getBioLong() {
        return bioLong;
    }

    public String getBioShort() {
        return bioShort;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getSpecialization() {
        return specialization;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public void setBioLong(String bioLong) {
        this.bioLong = bioLong;
    }

    public void setBioShort(String bioShort) {
        this.bioShort = bioShort;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bioShort);
        dest.writeString(lastName);
        dest.writeString(specialization);
        dest.writeString(bioLong);
        dest.writeString(firstName);
    }

    /**
     * Android finds this static CREATOR to rebuild instances from a Parcel, and newArray sizes
     * arrays when a Parcel holds several DoctorBio objects.
     */
    public static final Creator<DoctorBio> CREATOR = new Creator<DoctorBio>() {
        public DoctorBio createFromParcel(Parcel parcel) {
            return new DoctorBio(parcel);
        }

        public DoctorBio[] newArray(int size) {
            return new DoctorBio[size];
        }
    };

}
