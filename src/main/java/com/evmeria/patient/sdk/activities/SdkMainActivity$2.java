/*
 * Dismiss listener that restarts the SdkMainActivity it holds. It finishes that activity and
 * starts a new instance of the same class. Any exception from the restart is printed, not thrown.
 */
package com.evmeria.patient.sdk.activities;

import android.content.DialogInterface;
import android.content.Intent;

public class SdkMainActivity$2 implements DialogInterface.OnDismissListener {
    public final SdkMainActivity this$0;

    public SdkMainActivity$2(SdkMainActivity sdkMainActivity) {
        this.this$0 = sdkMainActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            Intent i = new Intent(this.this$0, SdkMainActivity.class);
            this.this$0.finish();
            this.this$0.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
