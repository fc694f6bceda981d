/*
 * Holds the navigation title, title and description strings for a connection-checking screen.
 * Values come from JSON via @SerializedName or from code through the three-argument constructor.
 */
package com.evmeria.patient.sdk.model.env.new_connection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConnectionChecking implements Serializable {
	
	@Expose
	@SerializedName("nav_title")
	public String navTitle;
	@Expose
	@SerializedName("title")
	public String title;
	@Expose
	@SerializedName("desc")
	public String desc;
	
	public static final long serialVersionUID = 6919902595612680675L;
	
	/**
	 * Gson calls this no-arg constructor when deserializing and then sets the fields, which start
	 * out null.
	 */
	public ConnectionChecking() {}
	
	public ConnectionChecking(String navTitle, String title, String desc) {
		this.navTitle = navTitle;
		this.title = title;
		this.desc = desc;
	}
	
	public String getDesc() {
		return desc;
	}
	
	public String getNavTitle() {
		return navTitle;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public void setNavTitle(String navTitle) {
		this.navTitle = navTitle;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
}
