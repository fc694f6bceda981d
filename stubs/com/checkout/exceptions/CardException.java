// Stand-in for Checkout.com CheckoutKit (com.checkout.exceptions): a card that fails a check, with which check.
package com.checkout.exceptions;

public class CardException extends Exception {
    public enum CardExceptionType { INVALID_NUMBER, INVALID_EXPIRY_DATE, INVALID_CVV }

    private final CardExceptionType type;

    public CardException(CardExceptionType type) {
        super(type.name());
        this.type = type;
    }

    public CardExceptionType getType() {
        return type;
    }
}
