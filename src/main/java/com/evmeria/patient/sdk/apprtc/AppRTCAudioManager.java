/*
 * Switches the device into call audio while a call runs and puts it back afterwards. start saves
 * the mode, speaker and mute state, takes transient voice-call focus, listens for headset plug
 * events and picks the first route. Each plug event re-runs the same choice and reports it through
 * the events callback. stop undoes these steps, so it must follow start: it unregisters a receiver
 * that only start registers.
 */
package com.evmeria.patient.sdk.apprtc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import java.util.EnumSet;
import java.util.Set;

/**
 * Audio routing for a call. start() puts the device in communication mode and routes the sound to
 * a wired headset while one is plugged in, otherwise to the speaker; stop() restores the settings
 * found at start.
 */
public class AppRTCAudioManager {

    public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    public Context context;
    public AudioManager audioManager;
    public AudioManagerEvents events;
    public int savedAudioMode;
    public boolean savedIsSpeakerPhoneOn, savedIsMicrophoneMute;
    public BroadcastReceiver wiredHeadsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A "state" extra of 1 means plugged in. Any other value, or a missing extra, counts
            // as unplugged.
            updateAudioDevice(intent.getIntExtra("state", 0) == 1);
        }
    };

    private AppRTCAudioManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager(context);
    }

    public void start(AudioManagerEvents audioManagerEvents) {
        // events is set before the updateAudioDevice call at the end of start, because that method
        // calls it with no null check.
        events = audioManagerEvents;
        // These are saved before setMode and setMicrophoneMute change them, so stop restores the
        // values from before the call.
        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        savedIsMicrophoneMute = audioManager.isMicrophoneMute();
        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);
        context.registerReceiver(wiredHeadsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        updateAudioDevice(audioManager.isWiredHeadsetOn());
    }

    public void stop() {
        // The receiver is removed first, so no plug event can reach updateAudioDevice after events
        // becomes null.
        context.unregisterReceiver(wiredHeadsetReceiver);
        audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        audioManager.setMicrophoneMute(savedIsMicrophoneMute);
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(null);
        events = null;
    }

    private void updateAudioDevice(boolean hasWiredHeadset) {
        // Example: with no headset, on a phone with telephony, available is {SPEAKER_PHONE,
        // EARPIECE} and the speaker is selected. With a headset, available is {SPEAKER_PHONE,
        // WIRED_HEADSET}, the headset is selected and the speaker is switched off. EARPIECE can be
        // listed but is never selected.
        Set<AudioDevice> available = EnumSet.of(AudioDevice.SPEAKER_PHONE);
        if (hasWiredHeadset) {
            available.add(AudioDevice.WIRED_HEADSET);
        } else if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            available.add(AudioDevice.EARPIECE);
        }
        // A video call plays on the speaker unless a headset is plugged in.
        AudioDevice selected = hasWiredHeadset ? AudioDevice.WIRED_HEADSET : AudioDevice.SPEAKER_PHONE;
        audioManager.setSpeakerphoneOn(selected == AudioDevice.SPEAKER_PHONE);
        events.onAudioDeviceChanged(selected, available);
    }
}
