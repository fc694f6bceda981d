/*
 * Three channel kinds for a call; ordinal() follows the declaration order.
 */
package com.evmeria.patient.sdk.model;

public enum VideoChannel {
    WEB_RTC,
    PHONE_CALL,
    KNOWLARITY
}
