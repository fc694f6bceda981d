/*
 * Callback that hands back a response as a plain Object for the receiver to cast.
 */
package com.evmeria.patient.sdk.interfaces;

public interface ResponseInterface {
    void response(Object object);
}
