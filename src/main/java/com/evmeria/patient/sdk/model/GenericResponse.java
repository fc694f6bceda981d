package com.evmeria.patient.sdk.model;

/**
 * A response whose body the caller does not read.
 */
public class GenericResponse {
}
