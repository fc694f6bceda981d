/*
 * Defines a single enum constant, so a switch over it has just one case.
 */
package com.evmeria.patient.sdk.model;

public enum SNotification {
    NO_DOCTOR_FREE
}
