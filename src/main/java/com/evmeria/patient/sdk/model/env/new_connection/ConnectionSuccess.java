/*
 * Holds three texts that Gson reads from the JSON keys title, desc and button_title, and returns
 * them through plain getters with no checks or defaults.
 */
package com.evmeria.patient.sdk.model.env.new_connection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConnectionSuccess {

	@Expose
	@SerializedName("title")
	public String title;
	@Expose
	@SerializedName("desc")
	public String desc;
	@Expose
	@SerializedName("button_title")
	public String buttonTitle;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getButtonTitle() {
		return buttonTitle;
	}
}
