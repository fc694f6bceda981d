/*
 * Holds an insurer subscription: an id, start and end dates as strings, and the insuring Company.
 * It can travel three ways: parsed by Gson from JSON, through Java serialization, or packed into
 * an Android Parcel. The Parcel path writes the four fields in writeToParcel and reads them back
 * in the Parcel constructor, which CREATOR calls.
 */
package com.evmeria.patient.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InsurerSubscription implements Serializable, Parcelable{
	public static final long serialVersionUID = -7437554177402005025L;
	@SerializedName("id")
	@Expose
	public Integer id;
	@SerializedName("start_date")
	@Expose
	public String startDate;
	@SerializedName("end_date")
	@Expose
	public String endDate;
	@SerializedName("company")
	@Expose
	public Company company;

	public InsurerSubscription() {
	}

	public InsurerSubscription(Parcel in) {

		// Reads must follow the exact order used in writeToParcel: id, startDate, endDate, then
		// company. Swapping any line shifts every later value into the wrong field and can make a
		// cast fail.
		this.id = (Integer)in.readValue(Integer.class.getClassLoader());
		this.startDate = (String)in.readValue(String.class.getClassLoader());
		this.endDate = (String)in.readValue(String.class.getClassLoader());
		this.company = (Company)in.readValue(Company.class.getClassLoader());

	}

	public Company getCompany() {
		return company;
	}

	public String getEndDate() {
		return endDate;
	}

	public Integer getId() {
		return id;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setCompany(Company company) {
		this.company = company;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	@Override
	public int describeContents() {
		// Zero means the parcelled contents carry no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// writeValue records each value's type along with it, so a null id or date is written and
		// read back as null.
		parcel.writeValue(id);
		parcel.writeValue(startDate);
		parcel.writeValue(endDate);
		parcel.writeValue(company);
	}

	/**
	 * Android requires this public static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Creator<InsurerSubscription> CREATOR = new Creator<InsurerSubscription>() {
		@Override
		public InsurerSubscription createFromParcel(Parcel in) {
			return new InsurerSubscription(in);
		}

		@Override
		public InsurerSubscription[] newArray(int size) {
			return new InsurerSubscription[size];
		}
	};
}
