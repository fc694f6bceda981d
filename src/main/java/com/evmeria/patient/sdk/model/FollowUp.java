/*
 * Describes one follow-up tied to a consultation: its id, the consult's id, status, rate, notes
 * and three timestamps kept as raw strings. Gson fills it from JSON. The class is also
 * Serializable with a fixed version id, so it can pass through Java serialization. Every numeric
 * field is boxed, so any key missing from the JSON stays null rather than 0.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FollowUp implements Serializable {
	/**
	 * This id is fixed so that serialized copies stay readable across builds; changing it makes
	 * older serialized instances fail to deserialize.
	 */
	public static final long serialVersionUID = 4070196556731618540L;
	@SerializedName("consult")
	@Expose
	public Integer consult;
	/**
	 * Times are kept exactly as the JSON text, with no parsing or format check here, so comparing
	 * or ordering them needs a separate parse.
	 */
	@SerializedName("expired_at")
	@Expose
	public String expiredAt;
	@SerializedName("finished_at")
	@Expose
	public String finishedAt;
	@SerializedName("follow_up_notes")
	@Expose
	public String followUpNotes;
	@SerializedName("follow_up_rate")
	@Expose
	public Integer followUpRate;
	@SerializedName("followed_up_at")
	@Expose
	public String followedUpAt;
	@SerializedName("id")
	@Expose
	public Integer id;
	@SerializedName("status")
	@Expose
	public Integer status;

	/**
	 * The explicit no-argument constructor gives Gson a constructor to call, and all fields start
	 * null.
	 */
	public FollowUp() {
	}

	public Integer getConsult() {
		return consult;
	}

	public String getExpiredAt() {
		return expiredAt;
	}

	public String getFinishedAt() {
		return finishedAt;
	}

	public String getFollowUpNotes() {
		return followUpNotes;
	}

	public Integer getFollowUpRate() {
		return followUpRate;
	}

	public String getFollowedUpAt() {
		return followedUpAt;
	}

	public Integer getId() {
		return id;
	}

	public Integer getStatus() {
		return status;
	}

	public void setConsult(Integer consult) {
		this.consult = consult;
	}

	public void setExpiredAt(String expiredAt) {
		this.expiredAt = expiredAt;
	}

	public void setFinishedAt(String finishedAt) {
		this.finishedAt = finishedAt;
	}

	public void setFollowUpNotes(String followUpNotes) {
		this.followUpNotes = followUpNotes;
	}

	public void setFollowUpRate(Integer followUpRate) {
		this.followUpRate = followUpRate;
	}

	public void setFollowedUpAt(String followedUpAt) {
		this.followedUpAt = followedUpAt;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

}
