/*
 * Reports two flags for an email lookup, whether it is registered and whether it is active, read
 * from the is_registered and is_active JSON keys.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisteredEmailResponse {

	/**
	 * Both are primitive booleans, so a missing key reads as false.
	 */
	@Expose
	@SerializedName("is_active")
	public boolean active;
	
	@Expose
	@SerializedName("is_registered")
	public boolean registered;

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

}
