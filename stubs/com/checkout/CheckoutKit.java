// Stand-in for Checkout.com CheckoutKit (com.checkout): the card tokenising payment service. It answers unpaid (an
// error response without a token) unless a test sets paid.
package com.checkout;

import com.checkout.httpconnector.Response;
import com.checkout.models.Card;
import com.checkout.models.CardTokenResponse;

public class CheckoutKit {
    public enum Environment { LIVE, SANDBOX }

    /** Whether createCardToken tokenises cards; false (the default) refuses every card. */
    public static boolean paid;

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
        // The service keeps the card's last four digits and expiry with its token; the token carries them to the server stand-in.
        return !paid ? new Response<>(true, null) : new Response<>(false, new CardTokenResponse("tok_" + card.last4() + "_" + card.expiryMonth + "_" + card.expiryYear));
    }
}
