/*
 * Serializable type with no fields; every key of its JSON object is ignored during decoding.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import java.io.Serializable;

public class DoctorCompleteCallStats implements Serializable
{

    public final static long serialVersionUID = -1107271077697925991L;

}
