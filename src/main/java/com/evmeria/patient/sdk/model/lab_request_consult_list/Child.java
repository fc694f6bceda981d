/*
 * Declares no fields, so an instance carries no data beyond its type.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import java.io.Serializable;

public class Child implements Serializable {
}
