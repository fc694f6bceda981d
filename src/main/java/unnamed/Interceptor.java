package unnamed;

/**
 * Sees each view that a ViewPumpContextWrapper's inflater creates, and may change or replace it.
 */
public interface Interceptor {

    InterceptedResponse intercept(Chain chain);

    interface Chain {
        /** The view as the interceptors before this one left it. */
        InterceptedResponse request();

        /** Hands the view on to the next interceptor and returns what the last one gives back. */
        InterceptedResponse proceed(InterceptedResponse request);
    }
}
