package com.evmeria.patient.sdk.rest;

import static org.junit.Assert.*;

import com.evmeria.patient.sdk.SdkTestBase;
import com.evmeria.patient.sdk.util.Constants;

import org.junit.Test;

/** RestClient's requests against the server stand-in: where they go and the headers they carry. */
public class RestClientTest extends SdkTestBase {

    @Test
    public void requestsGoToTheServerSetByHahServer() {
        assertEquals(server.url() + "/pre-call", RestClient.getInstance().getPreCallValues().request().url().toString());
        assertEquals(server.url() + "/api/provider-details/patient-app",
                RestClient.cloudInstance().getProviderDetails("patient-app").request().url().toString());
    }

    @Test
    public void appHeadersAndTokenAreWhatTheServerChecks() throws Exception {
        assertEquals("restclient@example.com", signIn("restclient@example.com").getEmail());
        assertEquals(200, RestClient.getInstance().getWalletCredits().execute().code());

        String token = Constants.TOKEN;
        Constants.TOKEN = "";
        assertEquals(401, RestClient.getInstance().getWalletCredits().execute().code());
        Constants.TOKEN = null;
        assertEquals(401, RestClient.getInstance().getWalletCredits().execute().code());
        Constants.TOKEN = token;

        Constants.SDK_API_KEY = null;
        assertEquals(403, RestClient.getInstance().getSDKParameters().execute().code());
        Constants.SDK_API_KEY = "sdk-key";
        Constants.APP_ID = 0;
        assertEquals(403, RestClient.getInstance().getSDKParameters().execute().code());
    }
}
