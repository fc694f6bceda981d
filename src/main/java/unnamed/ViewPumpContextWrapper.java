/*
 * Wraps a context so that asking it for the layout inflater returns a PumpInflater. This inflater
 * passes every view made by an installed Factory2 through ViewPump.intercept. It does the same for
 * the views it makes itself from tags without a package. Other system services come from the base
 * context unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * A context whose LayoutInflater runs ViewPump's interceptors on the views it creates: those
 * that a factory (such as AppCompat's) makes, and the plain framework views made by tag name.
 */
public class ViewPumpContextWrapper extends ContextWrapper {

    /**
     * Created on the first inflater request and reused after that, so every later lookup gets the
     * same inflater and keeps any factory set on it.
     */
    private LayoutInflater inflater;

    private ViewPumpContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context base) {
        return new ViewPumpContextWrapper(base);
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                // Built from the base context's inflater but given this wrapper as its context.
                inflater = new PumpInflater(LayoutInflater.from(getBaseContext()), this);
            }
            return inflater;
        }
        return super.getSystemService(name);
    }

    private static class PumpInflater extends LayoutInflater {
        private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};

        PumpInflater(LayoutInflater original, Context context) {
            super(original, context);
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            // Clones stay PumpInflaters, so inflaters made from this one for other contexts still
            // intercept.
            return new PumpInflater(this, newContext);
        }

        @Override
        public void setFactory2(final Factory2 factory) {
            // The factory's result goes through ViewPump; a null from the factory stays null,
            // which leaves the inflater to build the view itself.
            super.setFactory2(new Factory2() {
                @Override
                public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                    return ViewPump.intercept(factory.onCreateView(parent, name, context, attrs));
                }

                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    return ViewPump.intercept(factory.onCreateView(name, context, attrs));
                }
            });
        }

        /** Tags without a package, as the platform's own inflater resolves them. */
        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            // Tries each prefix in turn: for a TextView tag, android.widget.TextView comes first,
            // and a ClassNotFoundException moves on to android.webkit. and then android.app.
            for (String prefix : PREFIXES) {
                try {
                    return ViewPump.intercept(createView(name, prefix, attrs));
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
            // If none of the three packages has the class, the base inflater's own lookup runs;
            // should that fail too, its ClassNotFoundException reaches the caller.
            return ViewPump.intercept(super.onCreateView(name, attrs));
        }
    }
}
