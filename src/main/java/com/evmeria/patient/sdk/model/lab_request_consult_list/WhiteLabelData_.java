/*
 * Field-less Serializable type; Gson discards all keys of its JSON object.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import java.io.Serializable;

public class WhiteLabelData_ implements Serializable {
    public final static long serialVersionUID = -5147447613099079786L;

}
