/*
 * One entry of consultation history: the consult id, a reference string, the patient and a child
 * as User objects, the doctor, and a list of transactions. Gson builds the nested User, Doctor and
 * Transaction objects from their JSON sub-objects.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, Java serialization of an instance also requires User, Doctor
 * and Transaction to be serializable.
 */
public class HistoryResult implements Serializable {
	/**
	 * child is a separate key from patient, and when the JSON has no child key this field stays
	 * null.
	 */
	@SerializedName("child")
	@Expose
	public User child;
	@SerializedName("consult_id")
	@Expose
	public String consultId;
	@SerializedName("doctor")
	@Expose
	public Doctor doctor;
	@SerializedName("patient")
	@Expose
	public User patient;
	@SerializedName("reference")
	@Expose
	public String reference;
	/**
	 * The list is null, not empty, when the key is absent.
	 */
	@SerializedName("transactions")
	@Expose
	public List<Transaction> transactions = null;

	public HistoryResult() {
	}

	public User getChild() {
		return child;
	}

	public String getConsultId() {
		return consultId;
	}

	public Doctor getDoctor() {
		return doctor;
	}

	public User getPatient() {
		return patient;
	}

	public String getReference() {
		return reference;
	}

	public List<Transaction> getTransactions() {
		return transactions;
	}

	public void setChild(User child) {
		this.child = child;
	}

	public void setConsultId(String consultId) {
		this.consultId = consultId;
	}

	public void setDoctor(Doctor doctor) {
		this.doctor = doctor;
	}

	public void setPatient(User patient) {
		this.patient = patient;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setTransactions(List<Transaction> transactions) {
		this.transactions = transactions;
	}

}
