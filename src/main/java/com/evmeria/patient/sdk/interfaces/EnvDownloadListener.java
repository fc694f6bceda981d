/*
 * Callback telling the implementer whether the environment download failed or succeeded.
 */
package com.evmeria.patient.sdk.interfaces;

public interface EnvDownloadListener {
    void onEnvError();

    void onEnvSuccess();
}
