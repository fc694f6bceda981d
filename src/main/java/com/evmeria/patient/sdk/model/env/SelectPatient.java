/*
 * Holds the text strings for a patient-selection screen as read from JSON by Gson. Each public
 * field is bound to a snake_case key through @SerializedName, and the getters and setters only
 * read and write those same fields. There is no logic or validation, so a key missing from the
 * JSON leaves its field null and callers must handle that.
 */
package com.evmeria.patient.sdk.model.env;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance pass whole through Java serialization, and every
 * field is a String, so the whole object graph can be serialized.
 */
public class SelectPatient implements Serializable {
	
	@Expose
	@SerializedName("button_back_title")
	public String buttonBackTitle;
	@Expose
	@SerializedName("button_next_title")
	public String buttonNextTitle;
	@Expose
	@SerializedName("label_emergency_text")
	public String labelEmergencyText;
	@Expose
	@SerializedName("label_whoIsPatient_text")
	public String labelWhoIsPatientText;
	@Expose
	@SerializedName("nav_title")
	public String navTitle;
	
	public static final long serialVersionUID = -1541763643429588245L;
	
	public String getButtonBackTitle() {
		return buttonBackTitle;
	}
	
	public String getButtonNextTitle() {
		return buttonNextTitle;
	}
	
	public String getLabelEmergencyText() {
		return labelEmergencyText;
	}
	
	public String getLabelWhoIsPatientText() {
		return labelWhoIsPatientText;
	}
	
	public String getNavTitle() {
		return navTitle;
	}
	
	public void setButtonBackTitle(String buttonBackTitle) {
		this.buttonBackTitle = buttonBackTitle;
	}
	
	public void setButtonNextTitle(String buttonNextTitle) {
		this.buttonNextTitle = buttonNextTitle;
	}
	
	public void setLabelEmergencyText(String labelEmergencyText) {
		this.labelEmergencyText = labelEmergencyText;
	}
	
	public void setLabelWhoIsPatientText(String labelWhoIsPatientText) {
		this.labelWhoIsPatientText = labelWhoIsPatientText;
	}
	
	public void setNavTitle(String navTitle) {
		this.navTitle = navTitle;
	}
}
