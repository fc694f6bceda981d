/*
 * Holds nothing: Serializable, with no fields, getters or methods.
 */
package com.evmeria.patient.sdk.model;

import java.io.Serializable;

public class Symptom implements Serializable {
}
