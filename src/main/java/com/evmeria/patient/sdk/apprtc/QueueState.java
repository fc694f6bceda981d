/*
 * String constants naming queue states, from not queued through waiting to call setup and call in
 * progress; their letter case differs, so exact strings must be compared.
 */
package com.evmeria.patient.sdk.apprtc;

/**
 * Contains strings representing possible queue states
 */
public final class QueueState
{
    public static final String NOT_IN_QUEUE = "not_in_queue";
    public static final String AWAITING_IN_QUEUE = "AWAITING_IN_QUEUE";
    public static final String AWAITING_IN_WAITING_ROOM = "AWAITING_IN_WAITING_ROOM";
    public static final String CALL_SETUP = "call_setup";
    public static final String CALL_IN_PROGRESS = "call_in_progress";
}
