// Stand-in for waitingdots (pl.tajchert.waitingdots): a text view of waiting dots that grow one at a time. The
// library's obfuscated names: f() shows and plays, b() stops and hides, d() is playing, c() is hidden.
package pl.tajchert.waitingdots;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DotsTextView extends TextView {
    private int period = 1500;
    private int dots;
    private boolean playing;
    private boolean hidden = true;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            dots = (dots + 1) % 4;
            setText("...".substring(0, dots));
            postDelayed(this, period / 4);
        }
    };

    public DotsTextView(Context context) {
        super(context);
    }

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Milliseconds for one round from no dot to three. */
    public void setPeriod(int period) {
        this.period = period;
    }

    public void f() {
        hidden = false;
        if (!playing) {
            playing = true;
            post(step);
        }
    }

    public void b() {
        playing = false;
        hidden = true;
        removeCallbacks(step);
        dots = 0;
        setText("");
    }

    public boolean d() {
        return playing;
    }

    public boolean c() {
        return hidden;
    }
}
