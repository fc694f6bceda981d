/*
 * Empty Serializable target for a JSON object whose keys Gson ignores entirely.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import java.io.Serializable;

public class WhiteLabelData implements Serializable {
    public final static long serialVersionUID = 6955063341092750560L;

}
