/*
 * Holds home-screen texts that Gson maps from JSON keys; each field's key is fixed by its
 * @SerializedName, not by its Java name. The accessors are plain reads and writes of the public
 * fields, which Gson fills by reflection, and missing keys leave the fields null.
 */
package com.evmeria.patient.sdk.model.env;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Home implements Serializable {

	public final static long serialVersionUID = -2660177565162970703L;

	@SerializedName("see_doctor")
	@Expose
	public String seeDoctor;
	/**
	 * The JSON key is service_by while the field and accessors say servicedBy; only the annotation
	 * value decides which key fills this field.
	 */
	@SerializedName("service_by")
	@Expose
	public String servicedBy;
	@SerializedName("consultation_history")
	@Expose
	public String consultationHistory;
	@SerializedName("welcome_description")
	@Expose
	public String welcomeDescription;
	@SerializedName("nav_title")
	@Expose
	public String navTitle;

	@SerializedName("hello_text")
	@Expose
	public String helloText;

	/**
	 * This field has no accessors, so callers read it through the public field. The annotated key
	 * must stay spelled exactly as written for Gson to match it.
	 */
	@SerializedName("wating_view_description")
	@Expose
	public String wating_view_description;

	/**
	 * 
	 * @return The seeDoctor
	 */
	public String getSeeDoctor() {
		return seeDoctor;
	}

	/**
	 * 
	 * @param seeDoctor
	 *            The see_doctor
	 */
	public void setSeeDoctor(String seeDoctor) {
		this.seeDoctor = seeDoctor;
	}

	/**
	 * 
	 * @return The servicedBy
	 */
	public String getServicedBy() {
		return servicedBy;
	}

	/**
	 * 
	 * @param servicedBy
	 *            The service_by
	 */
	public void setServicedBy(String servicedBy) {
		this.servicedBy = servicedBy;
	}

	/**
	 * 
	 * @return The consultationHistory
	 */
	public String getConsultationHistory() {
		return consultationHistory;
	}

	/**
	 * 
	 * @param consultationHistory
	 *            The consultation_history
	 */
	public void setConsultationHistory(String consultationHistory) {
		this.consultationHistory = consultationHistory;
	}

	/**
	 * 
	 * @return The welcomeDescription
	 */
	public String getWelcomeDescription() {
		return welcomeDescription;
	}

	/**
	 * 
	 * @param welcomeDescription
	 *            The welcome_description
	 */
	public void setWelcomeDescription(String welcomeDescription) {
		this.welcomeDescription = welcomeDescription;
	}

	/**
	 * 
	 * @return The navTitle
	 */
	public String getNavTitle() {
		return navTitle;
	}

	/**
	 * Accessor order in the class has no effect; getHelloText sits between the navTitle pair
	 * without changing either of them.
	 */
	public String getHelloText() {
		return helloText;
	}

	/**
	 * 
	 * @param navTitle
	 *            The nav_title
	 */
	public void setNavTitle(String navTitle) {
		this.navTitle = navTitle;
	}

	public void setHelloText(String helloText) {
		this.helloText = helloText;
	}
}
