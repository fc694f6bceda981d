/*
 * Three subscription kinds; ordinal() follows this declaration order, so reordering the constants
 * changes any stored ordinals.
 */
package com.evmeria.patient.sdk.model;

public enum SubscriptionType {
    PAYG, CORP, OOP
}
