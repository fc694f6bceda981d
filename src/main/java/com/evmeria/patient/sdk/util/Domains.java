/*
 * Holds a single shared domain name as a string constant.
 */
package com.evmeria.patient.sdk.util;

public class Domains {
    public static final String DOMAIN_NEXT_CARE = "nextcare";
}
