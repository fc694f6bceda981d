/*
 * Carries the colour values of a UI theme, each one a String taken from the matching snake_case
 * JSON key via @SerializedName. Gson fills the public fields directly, and the thirteen
 * getter/setter pairs are plain pass-throughs to them, so reading a field and calling its getter
 * give the same value. No parsing or checking of the colour strings happens here: whatever text
 * the JSON holds, or null for an absent key, is what callers receive.
 */
package com.evmeria.patient.sdk.model.env;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Theme implements Serializable {
	
	@Expose
	@SerializedName("active_color")
	public String activeColor;
	@Expose
	@SerializedName("alert_color")
	public String alertColor;
	@Expose
	@SerializedName("background_color")
	public String backgroundColor;
	@Expose
	@SerializedName("background_dark_color")
	public String backgroundDarkColor;
	@Expose
	@SerializedName("background_dim_color")
	public String backgroundDimColor;
	@Expose
	@SerializedName("background_information_color")
	public String backgroundInformationColor;
	@Expose
	@SerializedName("border_color")
	public String borderColor;
	@Expose
	@SerializedName("inactive_color")
	public String inactiveColor;
	@Expose
	@SerializedName("nav_color")
	public String navColor;
	@Expose
	@SerializedName("nav_title_color")
	public String navTitleColor;
	@Expose
	@SerializedName("process_color")
	public String processColor;
	@Expose
	@SerializedName("text_color")
	public String textColor;
	@Expose
	@SerializedName("text_placeholder_color")
	public String textPlaceholderColor;
	
	/**
	 * Java deserialization of a previously serialized Theme succeeds only while this number
	 * matches, so changing it makes stored or passed instances unreadable. Adding or removing
	 * fields without changing it is tolerated: a field absent from the stream is left null, and a
	 * field no longer declared here is ignored.
	 */
	public static final long serialVersionUID = 976664560044521056L;
	
	public String getActiveColor() {
		return activeColor;
	}
	
	public String getAlertColor() {
		return alertColor;
	}
	
	public String getBackgroundColor() {
		return backgroundColor;
	}
	
	public String getBackgroundDarkColor() {
		return backgroundDarkColor;
	}
	
	public String getBackgroundDimColor() {
		return backgroundDimColor;
	}
	
	public String getBackgroundInformationColor() {
		return backgroundInformationColor;
	}
	
	public String getBorderColor() {
		return borderColor;
	}
	
	public String getInactiveColor() {
		return inactiveColor;
	}
	
	public String getNavColor() {
		return navColor;
	}
	
	public String getNavTitleColor() {
		return navTitleColor;
	}
	
	public String getProcessColor() {
		return processColor;
	}
	
	public String getTextColor() {
		return textColor;
	}
	
	public String getTextPlaceholderColor() {
		return textPlaceholderColor;
	}
	
	public void setActiveColor(String activeColor) {
		this.activeColor = activeColor;
	}
	
	public void setAlertColor(String alertColor) {
		this.alertColor = alertColor;
	}
	
	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
	
	public void setBackgroundDarkColor(String backgroundDarkColor) {
		this.backgroundDarkColor = backgroundDarkColor;
	}
	
	public void setBackgroundDimColor(String backgroundDimColor) {
		this.backgroundDimColor = backgroundDimColor;
	}
	
	public void setBackgroundInformationColor(String backgroundInformationColor) {
		this.backgroundInformationColor = backgroundInformationColor;
	}
	
	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}
	
	public void setInactiveColor(String inactiveColor) {
		this.inactiveColor = inactiveColor;
	}
	
	public void setNavColor(String navColor) {
		this.navColor = navColor;
	}
	
	public void setNavTitleColor(String navTitleColor) {
		this.navTitleColor = navTitleColor;
	}
	
	public void setProcessColor(String processColor) {
		this.processColor = processColor;
	}
	
	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}
	
	public void setTextPlaceholderColor(String textPlaceholderColor) {
		this.textPlaceholderColor = textPlaceholderColor;
	}
}
