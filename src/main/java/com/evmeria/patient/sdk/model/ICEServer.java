/*
 * Immutable record of one ICE server: a URI plus a username and password, each set once in a
 * constructor.
 */
package com.evmeria.patient.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ICEServer implements Serializable {
    @SerializedName("uri")
    @Expose
    public final String uri;
    @SerializedName("username")
    @Expose
    public final String username;
    @SerializedName("password")
    @Expose
    public final String password;

    /**
     * This URI-only form delegates to the full constructor with an empty username and password.
     */
    public ICEServer(final String uri) {
        this(uri, "","");
    }

    public ICEServer(final String uri, final String username, final String password) {
        this.uri = uri;
        this.username = username;
        this.password = password;
    }

    /**
     * Formats as uri[username:password]; for example, uri u with username a and password b gives
     * u[a:b].
     */
    @Override
    public String toString() {
        return uri + "[" + username + ":" + password + "]";
    }
}
