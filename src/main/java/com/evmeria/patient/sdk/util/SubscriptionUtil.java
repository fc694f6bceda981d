package com.evmeria.patient.sdk.util;

import com.evmeria.patient.sdk.model.Child;
import com.evmeria.patient.sdk.model.SubscriptionType;
import com.evmeria.patient.sdk.model.User;

public class SubscriptionUtil {

    /** The user's child with this id, or null. */
    public static Child getChildById(long id, User user) {
        if (user.getChildren() != null) {
            for (Child child : user.getChildren()) {
                if (child.getId() == id) return child;
            }
        }
        return null;
    }

    /** CORP for a running corporate plan, else OOP for a running out-of-pocket plan, else PAYG. */
    public static SubscriptionType getSubscriptionType(User user) {
        if (user.getSubscription() != null && !Utility.isCorpSubExpired(user)) return SubscriptionType.CORP;
        if (user.getOopSubscription() != null && user.getOopSubscription().size() > 0
                && !Utility.isOopSubExpired(user.getOopSubscription().get(0).getOopSubscriptionItem())) return SubscriptionType.OOP;
        return SubscriptionType.PAYG;
    }
}
