/*
 * Wraps the top-level "parameters" JSON array so that Gson can parse it and Android components can
 * pass it as a Parcelable. The Parcel constructor reads back exactly the one list that
 * writeToParcel writes, so the two must change together.
 */
package com.evmeria.patient.sdk.model.sdk_parameters;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Parameters implements Parcelable {
    @SerializedName("parameters")
    @Expose
    public List<Parameter> parameters = null;

    public Parameters() {
    }

    public Parameters(final Parcel in) {
        // readArrayList returns null when a null list was written, so null survives the round
        // trip, and the class loader lets each Parameter be rebuilt.
        this.parameters = in.readArrayList(Parameter.class.getClassLoader());
    }

    public static final Parcelable.Creator<Parameters> CREATOR = new Parcelable.Creator<Parameters>() {
        @Override
        public Parameters createFromParcel(final Parcel source) {
            return new Parameters(source);
        }
    
        @Override
        public Parameters[] newArray(final int size) {
            return new Parameters[size];
        }
    };
    
    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }
    
    public List<Parameter> getParameters() {
        return parameters;
    }
    
    public void setParameters(final List<Parameter> parameters) {
        this.parameters = parameters;
    }
    
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // writeList stores each element with writeValue, which uses Java serialization for
        // Parameter and its Field list.
        dest.writeList(this.parameters);
    }
}
