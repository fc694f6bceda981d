/*
 * Empty Serializable type: it has no fields, so parsing into it keeps nothing.
 */
package com.evmeria.patient.sdk.model;

import java.io.Serializable;

public class PhoneNumber implements Serializable {
}
