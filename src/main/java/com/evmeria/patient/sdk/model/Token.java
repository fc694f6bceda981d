package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Entity Class for Token
 */
public class Token {

    /**
     * The JSON Web Token
     */
    @SerializedName("jwt_token")
    @Expose
    public String jwtToken;

    /**
     * The plain token value
     */
    @SerializedName("token")
    @Expose
    public String token;

    /**
     * @return {@link #jwtToken}
     */
    public String getJwtToken() {
        // Both values are null until set or read from a response that carries the key. This class
        // is not Serializable.
        return jwtToken;
    }

    /**
     * @return {@link #token}
     */
    public String getToken() {
        return token;
    }

    /**
     * @param jwtToken Set value to {@link #jwtToken}
     */
    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }

    /**
     * @param token Set value to {@link #token}
     */
    public void setToken(String token) {
        this.token = token;
    }

}
