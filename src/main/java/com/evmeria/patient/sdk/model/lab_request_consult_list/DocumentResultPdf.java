/*
 * Describes one result document from JSON: its file name, link, test name and publish time, plus
 * string entries under the keys Blood and CT. Gson matches those keys case-sensitively, so blood
 * or ct in the payload would leave these fields null.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocumentResultPdf implements Serializable
{

    @SerializedName("Blood")
    @Expose
    public String blood;
    /**
     * The upper-case CT key maps to the field cT, read through getCT.
     */
    @SerializedName("CT")
    @Expose
    public String cT;
    @SerializedName("fileName")
    @Expose
    public String fileName;
    @SerializedName("link")
    @Expose
    public String link;
    /**
     * publishAt is a primitive long, so a missing key leaves it 0 rather than null, and callers
     * cannot tell an absent value from a real 0.
     */
    @SerializedName("publishAt")
    @Expose
    public long publishAt;
    @SerializedName("testName")
    @Expose
    public String testName;
    public final static long serialVersionUID = 3675349232242099816L;

    public String getBlood() {
        return blood;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public String getCT() {
        return cT;
    }

    public void setCT(String cT) {
        this.cT = cT;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getPublishAt() {
        return publishAt;
    }

    public void setPublishAt(long publishAt) {
        this.publishAt = publishAt;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

}
