/*
 * Field-less Serializable holder; any JSON content decoded into it is discarded.
 */
package com.evmeria.patient.sdk.model.lab_request_consult_list;

import java.io.Serializable;

public class DCandidates implements Serializable
{

    public final static long serialVersionUID = -3669754893017427185L;

}
