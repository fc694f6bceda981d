/*
 * Retrofit GET to a URL passed with each call, with the body returned as an untyped Object.
 */
package com.evmeria.patient.sdk.interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface GetAPI {
    @GET
    Call<Object> getRequest(@Url String url);

}
