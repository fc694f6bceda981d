/*
 * Holds license data read from JSON. Gson binds each public field to the snake_case key named in
 * its SerializedName annotation, and the class is Serializable so a whole instance can be passed
 * or stored. The getters and setters only read and write the fields and do no checks.
 */
package com.evmeria.patient.sdk.model.license;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LicenseInfo implements Serializable {
    /**
     * Fixed serialization version, so changing it stops earlier serialized instances from being
     * read back.
     */
    public final static long serialVersionUID = 3855156292270539474L;

    @SerializedName("android_package_name")
    @Expose
    public String androidPackageName;
    @SerializedName("app_id")
    @Expose
    public Integer appId;
    @SerializedName("application_id")
    @Expose
    public String applicationId;
    @SerializedName("domain_info")
    @Expose
    public String domainInfo;
    @SerializedName("private_key")
    @Expose
    public String privateKey;

    public String getAndroidPackageName() {
        return this.androidPackageName;
    }

    public Integer getAppId() {
        return this.appId;
    }

    public String getApplicationId() {
        return this.applicationId;
    }

    public String getDomainInfo() {
        return this.domainInfo;
    }

    public String getPrivateKey() {
        return this.privateKey;
    }

    public void setAndroidPackageName(final String androidPackageName) {
        this.androidPackageName = androidPackageName;
    }

    public void setAppId(final Integer appId) {
        this.appId = appId;
    }

    public void setApplicationId(final String applicationId) {
        this.applicationId = applicationId;
    }

    public void setDomainInfo(final String domainInfo) {
        this.domainInfo = domainInfo;
    }

    public void setPrivateKey(final String privateKey) {
        this.privateKey = privateKey;
    }
}
