// Stand-in for Checkout.com CheckoutKit (com.checkout): the card checks (brand by prefix, length by brand, Luhn,
// expiry not past, CVV length by brand).
package com.checkout;

import java.util.Calendar;

public class CardValidator {
    public enum Cards {
        AMEX("3[47]\\d*", 4, 15),
        DINERSCLUB("3(0[0-5]|[689])\\d*", 3, 14, 16),
        JCB("35(2[89]|[3-8]\\d)\\d*", 3, 16, 17, 18, 19),
        DISCOVER("6(011|4[4-9]|5)\\d*", 3, 16, 19),
        MASTERCARD("(5[1-5]|2(2[2-9][1-9]|2[3-9]\\d|[3-6]\\d\\d|7[01]\\d|720))\\d*", 3, 16),
        MAESTRO("(5[06-8]|6)\\d*", 3, 12, 13, 14, 15, 16, 17, 18, 19),
        VISA("4\\d*", 3, 13, 16, 19);

        final String pattern;
        final int cvvLength;
        final int[] lengths;

        Cards(String pattern, int cvvLength, int... lengths) {
            this.pattern = pattern;
            this.cvvLength = cvvLength;
            this.lengths = lengths;
        }
    }

    /** The brand whose prefix the digits start with, or null. */
    public static Cards getCardType(String number) {
        for (Cards card : Cards.values()) {
            if (number.matches(card.pattern)) {
                return card;
            }
        }
        return null;
    }

    public static boolean validateCardNumber(String number) {
        Cards card = getCardType(number);
        if (card == null) {
            return false;
        }
        boolean lengthOk = false;
        for (int length : card.lengths) {
            lengthOk |= number.length() == length;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return lengthOk && sum % 10 == 0;
    }

    /** Month 1-12 and a four-digit year, not before the current month. */
    public static boolean validateExpiryDate(String month, String year) {
        if (!month.matches("\\d{1,2}") || !year.matches("\\d{4}")) {
            return false;
        }
        int m = Integer.parseInt(month);
        int y = Integer.parseInt(year);
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return m >= 1 && m <= 12 && (y > thisYear || y == thisYear && m >= now.get(Calendar.MONTH) + 1);
    }

    public static boolean validateCVV(String cvv, Cards card) {
        return card != null && cvv.matches("\\d{" + card.cvvLength + "}");
    }
}
