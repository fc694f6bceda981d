/*
 * Serializable placeholder with no fields; Gson ignores every key of its JSON object.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import java.io.Serializable;

public class DAudioCallStats implements Serializable
{

    public final static long serialVersionUID = 221376119326471659L;

}
