// Stand-in for Checkout.com CheckoutKit (com.checkout.models): a card, checked by CardValidator when it is made.
package com.checkout.models;

import com.checkout.CardValidator;
import com.checkout.exceptions.CardException;

public class Card {
    private final String number;
    private final String name;
    public final String expiryMonth;
    public final String expiryYear;
    private final String cvv;

    /** The number may carry the spaces or dashes it is shown with. */
    public Card(String number, String name, String expiryMonth, String expiryYear, String cvv) throws CardException {
        this.number = number.replaceAll("[ -]", "");
        if (!CardValidator.validateCardNumber(this.number)) {
            throw new CardException(CardException.CardExceptionType.INVALID_NUMBER);
        }
        if (!CardValidator.validateExpiryDate(expiryMonth, expiryYear)) {
            throw new CardException(CardException.CardExceptionType.INVALID_EXPIRY_DATE);
        }
        if (!CardValidator.validateCVV(cvv, CardValidator.getCardType(this.number))) {
            throw new CardException(CardException.CardExceptionType.INVALID_CVV);
        }
        this.name = name;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvv = cvv;
    }

    public String last4() {
        return number.substring(number.length() - 4);
    }
}
