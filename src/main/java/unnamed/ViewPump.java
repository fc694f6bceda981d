/*
 * Holds an ordered list of interceptors and, once one pump is installed through init, runs each
 * inflated view through it as a chain. Each interceptor gets a chain positioned just after itself,
 * so its call to proceed hands the view to the next one. Builder collects the interceptors and
 * build fixes a copy of them.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The interceptors that every inflater of a ViewPumpContextWrapper runs on the views it creates.
 */
public class ViewPump {

    /**
     * Static, and replaced by each init call; intercept reads whichever pump is set at that
     * moment.
     */
    private static ViewPump instance;
    private final List<Interceptor> interceptors;

    private ViewPump(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    public static void init(ViewPump viewPump) {
        instance = viewPump;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Runs the interceptors in the order they were added; before init the view is returned as is. */
    static View intercept(View view) {
        if (instance == null || view == null) return view;
        InterceptedResponse response = new InterceptedResponse(view);
        // Proceeding from index 0 calls the first interceptor with a chain at index 1. With
        // interceptors A and B, A's proceed calls B, and B's proceed, at index 2 equal to the
        // size, returns the response as B passed it.
        return instance.new RealChain(0, response).proceed(response).getView();
    }

    private class RealChain implements Interceptor.Chain {
        private final int index;
        private final InterceptedResponse request;

        RealChain(int index, InterceptedResponse request) {
            this.index = index;
            this.request = request;
        }

        @Override
        public InterceptedResponse request() {
            return request;
        }

        @Override
        public InterceptedResponse proceed(InterceptedResponse request) {
            if (index == interceptors.size()) return request;
            return interceptors.get(index).intercept(new RealChain(index + 1, request));
        }
    }

    public static class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public ViewPump build() {
            // A copy, so interceptors added to this builder afterwards do not reach a pump already
            // built.
            return new ViewPump(new ArrayList<>(interceptors));
        }
    }
}
