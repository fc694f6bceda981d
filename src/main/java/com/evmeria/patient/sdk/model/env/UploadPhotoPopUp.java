/*
 * Holds the four strings of an upload-photo dialog (title, body, and the ok and cancel labels),
 * mapped from upload_photo_* JSON keys via @SerializedName. The getters and setters are direct
 * field access with no defaults, so an object built from an incomplete response gets null for each
 * missing key.
 */
package com.evmeria.patient.sdk.model.env;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadPhotoPopUp implements Serializable {
	
	@Expose
	@SerializedName("upload_photo_body")
	public String uploadPhotoBody;
	@Expose
	@SerializedName("upload_photo_cancel")
	public String uploadPhotoCancel;
	@Expose
	@SerializedName("upload_photo_ok")
	public String uploadPhotoOk;
	@Expose
	@SerializedName("upload_photo_title")
	public String uploadPhotoTitle;
	
	/**
	 * A matching id is required for Java deserialization of earlier serialized instances.
	 */
	public static final long serialVersionUID = -5868521260588192317L;
	
	public String getUploadPhotoBody() {
		return uploadPhotoBody;
	}
	
	public String getUploadPhotoCancel() {
		return uploadPhotoCancel;
	}
	
	public String getUploadPhotoOk() {
		return uploadPhotoOk;
	}
	
	public String getUploadPhotoTitle() {
		return uploadPhotoTitle;
	}
	
	public void setUploadPhotoBody(String uploadPhotoBody) {
		this.uploadPhotoBody = uploadPhotoBody;
	}
	
	public void setUploadPhotoCancel(String uploadPhotoCancel) {
		this.uploadPhotoCancel = uploadPhotoCancel;
	}
	
	public void setUploadPhotoOk(String uploadPhotoOk) {
		this.uploadPhotoOk = uploadPhotoOk;
	}
	
	public void setUploadPhotoTitle(String uploadPhotoTitle) {
		this.uploadPhotoTitle = uploadPhotoTitle;
	}
}
