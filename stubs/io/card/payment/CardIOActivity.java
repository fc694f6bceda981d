// Stand-in for card.io (io.card.payment): the card scanning activity. The served AAR's classes lack the stack map
// frames that their class version needs, so the JVM refuses them. There is no scanner here: it ends at once, cancelled.
package io.card.payment;

import android.app.Activity;
import android.os.Bundle;

public class CardIOActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
