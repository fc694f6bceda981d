/*
 * Retrofit DELETE to a URL passed with each call, returning an untyped Object.
 */
package com.evmeria.patient.sdk.interfaces;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Url;

public interface DeleteAPI {
    @DELETE
    Call<Object> getRequest(@Url String url);

}
