// Stand-in for Checkout.com CheckoutKit (com.checkout.models): the token that the payment service gives for a card.
package com.checkout.models;

public class CardTokenResponse {
    private final String cardToken;

    public CardTokenResponse(String cardToken) {
        this.cardToken = cardToken;
    }

    public String getCardToken() {
        return cardToken;
    }
}
