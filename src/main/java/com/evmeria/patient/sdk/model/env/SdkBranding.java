/*
 * Holds two branding texts that Gson maps from JSON keys. The call-screen text has only a getter,
 * so outside Gson it is set through the public field.
 */
package com.evmeria.patient.sdk.model.env;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SdkBranding implements Serializable {

	public final static long serialVersionUID = 2887592673126468682L;

	@SerializedName("service_by")
	@Expose
	public String serviceBy;

	@SerializedName("service_by_call_screen")
	@Expose
	public String serviceByCallScreen;

	public String getServiceBy() {
		return serviceBy;
	}

	public void setServiceBy(String serviceBy) {
		this.serviceBy = serviceBy;
	}

	public String getServiceByCallScreen() {
		return serviceByCallScreen;
	}

}
