// Stand-in for card.io (io.card.payment): a scanned card, as the scanner returns it in its result Intent.
package io.card.payment;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * Holds a scanned card's fields and parcels them in declaration order, which createFromParcel
 * reads back in that order. isExpiryValid adds one to Calendar.MONTH, so the current month of this
 * year still passes.
 */
public class CreditCard implements Parcelable {
    public String cardNumber;
    public int expiryMonth;
    public int expiryYear;
    public String cvv;
    public String cardholderName;

    public CreditCard() {
    }

    /** Every digit but the last four hidden. */
    public String getRedactedCardNumber() {
        int hidden = Math.max(0, cardNumber.length() - 4);
        return "\u2022".repeat(hidden) + cardNumber.substring(hidden);
    }

    /** A month 1-12 of this year or later, not before the current month. */
    public boolean isExpiryValid() {
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return expiryMonth >= 1 && expiryMonth <= 12
                && (expiryYear > thisYear || expiryYear == thisYear && expiryMonth >= now.get(Calendar.MONTH) + 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeInt(expiryMonth);
        dest.writeInt(expiryYear);
        dest.writeString(cvv);
        dest.writeString(cardholderName);
    }

    public static final Creator<CreditCard> CREATOR = new Creator<CreditCard>() {
        @Override
        public CreditCard createFromParcel(Parcel in) {
            CreditCard card = new CreditCard();
            card.cardNumber = in.readString();
            card.expiryMonth = in.readInt();
            card.expiryYear = in.readInt();
            card.cvv = in.readString();
            card.cardholderName = in.readString();
            return card;
        }

        @Override
        public CreditCard[] newArray(int size) {
            return new CreditCard[size];
        }
    };
}
