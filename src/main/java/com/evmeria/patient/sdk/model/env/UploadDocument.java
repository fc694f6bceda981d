/*
 * Bundles the strings for a document-upload screen (button labels, field texts, titles and a
 * profile-not-completed error), each bound by @SerializedName to a snake_case JSON key. Gson
 * writes straight into the public fields, and the accessors return or replace those fields without
 * any transformation. A key absent from the JSON leaves its field null.
 */
package com.evmeria.patient.sdk.model.env;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadDocument implements Serializable {
	
	@Expose
	@SerializedName("button_gallery")
	public String buttonGallery;
	@Expose
	@SerializedName("button_next_complete")
	public String buttonNextComplete;
	@Expose
	@SerializedName("button_next_skip")
	public String buttonNextSkip;
	@Expose
	@SerializedName("button_takephoto")
	public String buttonTakephoto;
	/**
	 * Only a getter is declared for this field and for errorDescProfileNotCompleted, so apart from
	 * Gson they can be set only by assigning the public field directly.
	 */
	@Expose
	@SerializedName("error_button_ok")
	public String errorButtonOk;
	@Expose
	@SerializedName("error_desc_profile_not_completed")
	public String errorDescProfileNotCompleted;
	@Expose
	@SerializedName("error_title_profile_not_completed")
	public String errorTitleProfileNotCompleted;
	@Expose
	@SerializedName("field_header")
	public String fieldHeader;
	/**
	 * Kept as text exactly as delivered, like every other field here. Any numeric meaning must be
	 * parsed by the caller, which has to allow for null or non-numeric content.
	 */
	@Expose
	@SerializedName("field_limit")
	public String fieldLimit;
	@Expose
	@SerializedName("field_photos_title")
	public String fieldPhotosTitle;
	@Expose
	@SerializedName("field_placeholder")
	public String fieldPlaceholder;
	@Expose
	@SerializedName("nav_title")
	public String navTitle;
	@Expose
	@SerializedName("subtitle")
	public String subtitle;
	@Expose
	@SerializedName("title")
	public String title;
	
	/**
	 * Must stay unchanged for earlier serialized instances to deserialize. The two fields without
	 * setters are still written and restored, because Java serialization works on fields, not
	 * accessors.
	 */
	public static final long serialVersionUID = 6099175863374328106L;
	
	public String getButtonGallery() {
		return buttonGallery;
	}
	
	public String getButtonNextComplete() {
		return buttonNextComplete;
	}
	
	public String getButtonNextSkip() {
		return buttonNextSkip;
	}
	
	public String getButtonTakephoto() {
		return buttonTakephoto;
	}
	
	public String getErrorButtonOk() {
		return errorButtonOk;
	}
	
	public String getErrorDescProfileNotCompleted() {
		return errorDescProfileNotCompleted;
	}
	
	public String getErrorTitleProfileNotCompleted() {
		return errorTitleProfileNotCompleted;
	}
	
	public String getFieldHeader() {
		return fieldHeader;
	}
	
	public String getFieldLimit() {
		return fieldLimit;
	}
	
	public String getFieldPhotosTitle() {
		return fieldPhotosTitle;
	}
	
	public String getFieldPlaceholder() {
		return fieldPlaceholder;
	}
	
	public String getNavTitle() {
		return navTitle;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setButtonGallery(String buttonGallery) {
		this.buttonGallery = buttonGallery;
	}
	
	public void setButtonNextComplete(String buttonNextComplete) {
		this.buttonNextComplete = buttonNextComplete;
	}
	
	public void setButtonNextSkip(String buttonNextSkip) {
		this.buttonNextSkip = buttonNextSkip;
	}
	
	public void setButtonTakephoto(String buttonTakephoto) {
		this.buttonTakephoto = buttonTakephoto;
	}
	
	public void setErrorTitleProfileNotCompleted(String errorTitleProfileNotCompleted) {
		this.errorTitleProfileNotCompleted = errorTitleProfileNotCompleted;
	}
	
	public void setFieldHeader(String fieldHeader) {
		this.fieldHeader = fieldHeader;
	}
	
	public void setFieldLimit(String fieldLimit) {
		this.fieldLimit = fieldLimit;
	}
	
	public void setFieldPhotosTitle(String fieldPhotosTitle) {
		this.fieldPhotosTitle = fieldPhotosTitle;
	}
	
	public void setFieldPlaceholder(String fieldPlaceholder) {
		this.fieldPlaceholder = fieldPlaceholder;
	}
	
	public void setNavTitle(String navTitle) {
		this.navTitle = navTitle;
	}
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
}
