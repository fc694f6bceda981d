package com.evmeria.patient.sdk.rest;

import static org.junit.Assert.*;

import com.evmeria.patient.sdk.SdkTestBase;

import org.junit.Test;

/** RestClient's requests against the server stand-in: where they go and the headers they carry. */
public class RestClientTest extends SdkTestBase {

    @Test
    public void requestsGoToTheServerSetByHahServer() {
        assertEquals(server.url() + "/pre-call", RestClient.getInstance().getPreCallValues().request().url().toString());
        assertEquals(server.url() + "/api/provider-details/patient-app",
                RestClient.cloudInstance().getProviderDetails("patient-app").request().url().toString());
    }
}
