/*
 * Carries display text for a lab follow-up: a status, its description, a title and a button label,
 * all strings read from JSON. It is Serializable with a fixed serialVersionUID.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowUpLab implements Serializable{
	
	public static final long serialVersionUID = 8959544637912183734L;
	/**
	 * Status is a String here, unlike the Integer status in FollowUp, so values from the two
	 * classes cannot be compared directly.
	 */
	@SerializedName("status")
	@Expose
	public String status;
	@SerializedName("status_desc")
	@Expose
	public String statusDesc;
	@SerializedName("title")
	@Expose
	public String title;
	@SerializedName("btn_text")
	@Expose
	public String btnText;

	/**
	 * Gives Gson a constructor to call, and all fields start null.
	 */
	public FollowUpLab() {
	}

	public String getBtnText() {
		return btnText;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public String getTitle() {
		return title;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
