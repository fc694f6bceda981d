package com.evmeria.patient.sdk.wamp;

/**
 * Contract for wamp session subscriber
 *
 * Callbacks for a wamp session subscription
 */
public interface WampSubscriber {

    /**
     * Called when the user is successfully subscribed to the session
     */
    void subscribed();

    /**
     * Called when the user is unable to subscribe to the session
     */
    void failedToSubscribe();

    /**
     * Called when the video call can be made
     */
    void makeVideoCall();

    /**
     * Called to log out the user
     */
    void logoutUser();

    /**
     * A video call cannot be made due to payment failure
     */
    void paymentFailure();

}
