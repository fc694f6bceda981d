/*
 * Adds no members to User; it gives User's data a separate type.
 */
package com.evmeria.patient.sdk.model;

import java.io.Serializable;

public class Child extends User implements Serializable {
}
