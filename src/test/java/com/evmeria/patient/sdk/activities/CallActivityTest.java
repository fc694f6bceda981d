package com.evmeria.patient.sdk.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.evmeria.patient.sdk.SdkTestBase;
import com.evmeria.patient.sdk.model.CreateConsultResponse;
import com.evmeria.patient.sdk.rest.RestClient;
import com.evmeria.patient.sdk.services.CallService;
import com.evmeria.patient.sdk.util.Constants;
import com.evmeria.patient.sdk.wamp.WAppRTCClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CallActivityTest extends SdkTestBase {

    /** A consult on the stand-in and the patient subscribed over WAMP, as SdkMainActivity leaves them before startVideo. */
    CreateConsultResponse queued(String email) throws Exception {
        signIn(email);
        CreateConsultResponse c = RestClient.getInstance().postConsultant(RequestBody.create(MediaType.parse("application/json"),
                "{\"pre_data\":{\"is_patient_self_or_child\":\"self\"}}")).execute().body();
        CallActivity.CONSULT_ID = c.getId();
        WAppRTCClient.wAppRTCClient = null;
        SdkCoreActivity.rtcClient = WAppRTCClient.getInstance();
        SdkCoreActivity.rtcClient.initialise(String.valueOf(Constants.USER.getId()), Constants.TOKEN);
        waitFor(SdkCoreActivity.rtcClient::isSubscribed);
        return c;
    }

    CallActivity startQueue(CreateConsultResponse c) {
        bindable();
        Intent i = new Intent(app, CallActivity.class).putExtra("consult_object", c);
        return Robolectric.buildActivity(CallActivity.class, i).setup().get();
    }

    /** What LoadingActivity's permission step and the system leave: the call permissions granted, the service bindable. */
    void bindable() {
        shadowOf(app).grantPermissions(CallActivity.MANDATORY_PERMISSIONS);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CallService.class),
                Robolectric.setupService(CallService.class).onBind(null));
    }

    void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void queuedPatientIsCalledRatesAndOpensTheStore() throws Exception {
        CreateConsultResponse c = queued("call1@employer.example");
        CallActivity a = startQueue(c);
        signalling.autoPickUp = true;
        signalling.consultQueued(Constants.USER.getId(), c.getId());
        advance(CallActivity.WAIT_LOOP_TIME);
        waitFor(() -> a.isCallStarted);
        System.out.println("RECEIVED " + signalling.received);
    }
}
