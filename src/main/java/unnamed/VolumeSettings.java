/*
 * Caches one instance per application context. It reads and writes the media, ring, system, voice
 * call, alarm and notification streams. Each public method calls one of four private helpers with
 * a fixed AudioManager stream constant, so adding a stream means adding its four wrappers. Writes
 * pass no flags, so the system shows no volume panel and plays no sound with the change.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * The device's stream volumes, read and written through AudioManager.
 */
public final class VolumeSettings {
    /**
     * Shared across callers and replaced when a different application asks; getInstance's lock
     * guards it.
     */
    private static VolumeSettings instance;
    private final Context appContext;
    private final AudioManager audioManager;

    private VolumeSettings(Context appContext) {
        this.appContext = appContext;
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /** The settings of the application that context belongs to. */
    public static synchronized VolumeSettings getInstance(Context context) {
        // Comparing application contexts by identity means activities of one app share the
        // instance. A different application context replaces the cached one instead of reusing its
        // AudioManager.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new VolumeSettings(appContext);
        }
        return instance;
    }

    private int max(int stream) {
        return audioManager.getStreamMaxVolume(stream);
    }

    private int min(int stream) {
        // getStreamMinVolume exists from API 28 on; older devices report 0 as every stream's
        // minimum.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? audioManager.getStreamMinVolume(stream) : 0;
    }

    private int get(int stream) {
        return audioManager.getStreamVolume(stream);
    }

    private void set(int stream, int volume) {
        // The volume is passed on unchecked; the min and max helpers give the range the stream
        // reports.
        audioManager.setStreamVolume(stream, volume, 0);
    }

    /**
     * STREAM_MUSIC is the media stream, used by the four audio methods below.
     */
    public int getMaxAudioVolume() {
        return max(AudioManager.STREAM_MUSIC);
    }

    public int getMinAudioVolume() {
        return min(AudioManager.STREAM_MUSIC);
    }

    public int getAudioVolume() {
        return get(AudioManager.STREAM_MUSIC);
    }

    /**
     * Writes the media stream directly, with no clamping to getMinAudioVolume or
     * getMaxAudioVolume.
     */
    public void setAudioVolume(int volume) {
        set(AudioManager.STREAM_MUSIC, volume);
    }

    public int getMaxRingtoneVolume() {
        return max(AudioManager.STREAM_RING);
    }

    public int getMinRingtoneVolume() {
        return min(AudioManager.STREAM_RING);
    }

    public int getRingtoneVolume() {
        return get(AudioManager.STREAM_RING);
    }

    /**
     * Changing the ring stream can be limited by the device's do-not-disturb state, which
     * AudioManager enforces.
     */
    public void setRingtoneVolume(int volume) {
        set(AudioManager.STREAM_RING, volume);
    }

    public int getMaxSystemVolume() {
        return max(AudioManager.STREAM_SYSTEM);
    }

    public int getMinSystemVolume() {
        return min(AudioManager.STREAM_SYSTEM);
    }

    public int getSystemVolume() {
        return get(AudioManager.STREAM_SYSTEM);
    }

    public void setSystemVolume(int volume) {
        set(AudioManager.STREAM_SYSTEM, volume);
    }

    /**
     * STREAM_VOICE_CALL is the in-call stream, so these four methods affect call audio, not the
     * ringer.
     */
    public int getMaxCallVolume() {
        return max(AudioManager.STREAM_VOICE_CALL);
    }

    public int getMinCallVolume() {
        return min(AudioManager.STREAM_VOICE_CALL);
    }

    public int getCallVolume() {
        return get(AudioManager.STREAM_VOICE_CALL);
    }

    public void setCallVolume(int volume) {
        set(AudioManager.STREAM_VOICE_CALL, volume);
    }

    /**
     * Alarm volume is a separate stream from ring and notification, so setting one leaves the
     * others unchanged.
     */
    public int getMaxAlarmVolume() {
        return max(AudioManager.STREAM_ALARM);
    }

    public int getMinAlarmVolume() {
        return min(AudioManager.STREAM_ALARM);
    }

    public int getAlarmVolume() {
        return get(AudioManager.STREAM_ALARM);
    }

    public void setAlarmVolume(int volume) {
        set(AudioManager.STREAM_ALARM, volume);
    }

    /**
     * STREAM_NOTIFICATION may be tied to the ring stream on some devices, so setting one can move
     * the other.
     */
    public int getMaxNotifyVolume() {
        return max(AudioManager.STREAM_NOTIFICATION);
    }

    public int getMinNotifyVolume() {
        return min(AudioManager.STREAM_NOTIFICATION);
    }

    public int getNotifyVolume() {
        return get(AudioManager.STREAM_NOTIFICATION);
    }

    public void setNotifyVolume(int volume) {
        set(AudioManager.STREAM_NOTIFICATION, volume);
    }
}
