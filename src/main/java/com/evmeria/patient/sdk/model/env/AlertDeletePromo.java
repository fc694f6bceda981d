package com.evmeria.patient.sdk.model.env;

import com.evmeria.patient.sdk.model.InvalidPromo;

/**
 * Texts of the prompt that asks before an added promo is removed: the same fields as the
 * invalid-promo prompt.
 */
public class AlertDeletePromo extends InvalidPromo {
}
