/*
 * Two Retrofit POST overloads to a URL passed with each call, each returning an untyped Object.
 */
package com.evmeria.patient.sdk.interfaces;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface PostAPI {
    /**
     * Sends a multipart request carrying the single file part built by the caller.
     */
    @Multipart
    @POST
    Call<Object> getRequest(@Url String url, @Part MultipartBody.Part file);

    /**
     * Sends a prepared RequestBody as the plain POST body.
     */
    @POST
    Call<Object> getRequest(@Url String url, @Body RequestBody versionTraking);

}
