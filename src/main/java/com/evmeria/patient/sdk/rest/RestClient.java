/*
 * Each factory call builds a new Retrofit proxy over the shared CLIENT, reading the base URL from
 * Constants at that moment. Callers take a Call from an endpoint method, then execute or enqueue
 * it; enqueued callbacks are posted to the main looper. String results go through the scalars
 * converter and all other types through Gson, so methods that return Object get Gson's generic
 * maps and lists.
 */
package com.evmeria.patient.sdk.rest;

import android.os.Handler;
import android.os.Looper;

import com.evmeria.patient.sdk.model.ConsultResponse;
import com.evmeria.patient.sdk.model.Consults;
import com.evmeria.patient.sdk.model.CreateConsultResponse;
import com.evmeria.patient.sdk.model.DocumentRequest;
import com.evmeria.patient.sdk.model.DocumentType;
import com.evmeria.patient.sdk.model.GenericResponse;
import com.evmeria.patient.sdk.model.OOPResponse;
import com.evmeria.patient.sdk.model.OOPSubscriptionBenefits;
import com.evmeria.patient.sdk.model.PaymentDetails;
import com.evmeria.patient.sdk.model.PreCallValues;
import com.evmeria.patient.sdk.model.Pricing;
import com.evmeria.patient.sdk.model.PromoValidationResponse;
import com.evmeria.patient.sdk.model.ProratedResponse;
import com.evmeria.patient.sdk.model.SdkAuthResponse;
import com.evmeria.patient.sdk.model.SickLeave;
import com.evmeria.patient.sdk.model.StaticPagesObject;
import com.evmeria.patient.sdk.model.Token;
import com.evmeria.patient.sdk.model.UploadDocumentResponse;
import com.evmeria.patient.sdk.model.User;
import com.evmeria.patient.sdk.model.Wallet;
import com.evmeria.patient.sdk.model.lab_request_consult_list.LabRequestList;
import com.evmeria.patient.sdk.model.sdk_parameters.Parameters;
import com.evmeria.patient.sdk.util.Constants;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The SDK's REST API (getInstance, on GET_BASE_URL) and cloud API (cloudInstance, on
 * GET_CLOUD_URL). Every request carries the app id, the SDK key and, once logged in, the JWT.
 * Callbacks run on the main thread.
 */
public interface RestClient {

    /**
     * One OkHttpClient serves both instances, so they share its connection pool.
     */
    OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(chain -> {
        // Headers are read from Constants each time a request is sent, so a token set after the
        // proxy was built still applies; header() replaces any value the call set itself.
        Request.Builder request = chain.request().newBuilder().header("X-App-Id", String.valueOf(Constants.APP_ID));
        // A null key or token leaves that header off the request.
        if (Constants.SDK_API_KEY != null) request.header("X-Api-Key", Constants.SDK_API_KEY);
        if (Constants.TOKEN != null) request.header("Authorization", "JWT " + Constants.TOKEN);
        return chain.proceed(request.build());
    }).build();

    /**
     * Builds a new proxy on each call.
     */
    static RestClient getInstance() {
        return create(Constants.GET_BASE_URL());
    }

    static RestClient cloudInstance() {
        return create(Constants.GET_CLOUD_URL());
    }

    private static RestClient create(String baseUrl) {
        // Retrofit tries converters in the order they are added: scalars claims String bodies such
        // as getProviderDetails, and Gson takes everything else.
        return new Retrofit.Builder().baseUrl(baseUrl).client(CLIENT)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(RestClient.class);
    }

    @GET("sdk/parameters")
    Call<Parameters> getSDKParameters();

    /**
     * The caller builds the RequestBody itself, including its content type; the same holds for
     * every RequestBody parameter below.
     */
    @POST("sdk/login")
    Call<SdkAuthResponse> sdkLogin(@Body RequestBody body);

    /**
     * The Token model is serialized to JSON by Gson.
     */
    @POST("token/refresh")
    Call<Token> refreshToken(@Body Token token);

    @GET("profile")
    Call<User> getProfile();

    /**
     * Same endpoint as getProfile, decoded into Gson's generic maps instead of User.
     */
    @GET("profile")
    Call<Object> getProfileJson();

    @PATCH("profile")
    Call<Object> patchProfile(@Body RequestBody body);

    @POST("event-logs")
    Call<GenericResponse> postEventLog(@Body RequestBody body);

    @GET("pre-call")
    Call<PreCallValues> getPreCallValues();

    @GET("pricing")
    Call<Pricing> getPricing();

    @GET("cards")
    Call<PaymentDetails> getPaymentDetails();

    @POST("cards")
    Call<Object> addCard(@Body RequestBody body);

    @DELETE("cards")
    Call<Object> deleteCard();

    @GET("wallet")
    Call<Wallet> getWalletCredits();

    @POST("promo/validate")
    Call<PromoValidationResponse> validatePromo(@Body RequestBody body);

    @GET("document-types")
    Call<List<DocumentType>> getDocumentTypes();

    @Multipart
    @POST("uploads")
    Call<Object> upload(@Part MultipartBody.Part file);

    @POST("documents")
    Call<UploadDocumentResponse> createDocument(@Body DocumentRequest body);

    /**
     * The ResponseBody is left undecoded, and the caller must close it.
     */
    @DELETE("documents/{id}")
    Call<ResponseBody> deleteDocument(@Path("id") int id);

    @POST("connection-logs")
    Call<ResponseBody> uploadLogs(@Body RequestBody body);

    @POST("consults")
    Call<CreateConsultResponse> postConsultant(@Body RequestBody body);

    /**
     * getConsults is overloaded: a String id fetches one consult, and an int page fetches a page
     * of the list.
     */
    @GET("consults/{id}")
    Call<ConsultResponse> getConsults(@Path("id") String id);

    @GET("consults")
    Call<Consults> getConsults(@Query("page") int page);

    @PATCH("consults/{id}")
    Call<Object> patchConsults(@Path("id") String id, @Body RequestBody body);

    /**
     * A null id makes Retrofit throw instead of sending the request.
     */
    @PATCH("follow-ups/{id}")
    Call<Object> patchFollowUp(@Path("id") Long id, @Body RequestBody body);

    @POST("sick-leaves")
    Call<Object> createSickLeave(@Body SickLeave sickLeave);

    /**
     * isChild is sent as an integer query value, while fullContent below is sent as true or false.
     */
    @GET("lab-requests")
    Call<LabRequestList> getLabRequests(@Query("patient_id") long patientId, @Query("is_child") int isChild);

    @GET("payments")
    Call<Object> getHistory(@Query("page") int page);

    @GET("subscriptions/history")
    Call<Object> getSubscriptionHistory(@Query("page") int page, @Query("full_content") boolean fullContent);

    @POST("payments/resend-email")
    Call<Object> resendEmail(@Body RequestBody body);

    @GET("subscriptions/benefits")
    Call<OOPSubscriptionBenefits> getOOPSubscriptionBenefits();

    @GET("packages")
    Call<ArrayList<OOPResponse>> getPackage();

    @PATCH("family-requests/{id}")
    Call<Object> acceptRequest(@Path("id") String id, @Body RequestBody body);

    @POST("subscriptions/prorated")
    Call<ProratedResponse> getProratedAmount(@Body RequestBody body);

    @POST("subscriptions")
    Call<Object> confirmSubscription(@Body RequestBody body);

    /**
     * The locale goes into the path, and filters go in a POST body.
     */
    @POST("content/{locale}")
    Call<StaticPagesObject> getContent(@Path("locale") String locale, @Body RequestBody body);

    @POST("consent/{locale}")
    Call<Object> getConsent(@Path("locale") String locale, @Body RequestBody body);

    /**
     * The path is named id but takes the application id, and the body arrives as raw text through
     * the scalars converter.
     */
    @GET("provider-details/{id}")
    Call<String> getProviderDetails(@Path("id") String applicationId);
}
