package unnamed;

import android.view.View;

/**
 * A view passing through the interceptors.
 */
public class InterceptedResponse {

    private final View view;

    public InterceptedResponse(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
