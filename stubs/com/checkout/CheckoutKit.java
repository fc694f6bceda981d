// Stand-in for Checkout.com CheckoutKit (com.checkout): the card tokenising payment service. It answers unpaid (an
// error response without a token) unless a test sets tokenAnswer.
package com.checkout;

import com.checkout.httpconnector.Response;
import com.checkout.models.Card;
import com.checkout.models.CardTokenResponse;

public class CheckoutKit {
    public enum Environment { LIVE, SANDBOX }

    /** The token that createCardToken hands out; null (the default) refuses every card. */
    public static String tokenAnswer;

    private final String publicKey;
    private final Environment environment;

    private CheckoutKit(String publicKey, Environment environment) {
        this.publicKey = publicKey;
        this.environment = environment;
    }

    public static CheckoutKit getInstance(String publicKey, Environment environment, boolean debug) {
        return new CheckoutKit(publicKey, environment);
    }

    public Response<CardTokenResponse> createCardToken(Card card) {
        String token = tokenAnswer;
        // The service keeps the card's expiry with its token; the token carries it to the server stand-in.
        return token == null ? new Response<>(true, null) : new Response<>(false, new CardTokenResponse(token + "_" + card.expiryMonth + "_" + card.expiryYear));
    }
}
