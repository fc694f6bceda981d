/*
 * Serializable type without fields, so its instances carry no data.
 */
package com.evmeria.patient.sdk.model;

import java.io.Serializable;

public class Receiver implements Serializable {
}
