package com.quavitec.ag.a03.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * Reads and sets the volume of the music stream.
 */
public class VolumeHelper {

    private final String tag = "AudioMngHelper";

    private AudioManager audioManager;
    private final boolean enabled = true;
    private int streamType = AudioManager.STREAM_MUSIC;

    private int volumeFlags = 0;
    private int volumeMode = AudioManager.MODE_IN_CALL;

    public VolumeHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Gets the maximum stream volume
     * @return volume
     */
    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(streamType);
    }

    /*
     * Gets the current volume
     * @return current volume
     */
    public int getCurrentVolume() {
        return audioManager.getStreamVolume(streamType);
    }

    /**
     * Get volume at present
     * @return the percentage scale 0-100
     */
    public int getVolumePercent() {
        // Integer division truncates, so 7 of 15 gives 46.
        return getCurrentVolume() * 100 / getMaxVolume();
    }

    /**
     * Sets the volume from a percentage scale 0-100
     * @param percent
     * @return the percentage scale 0-100
     */
    public int setVolumePercent(int percent) {
        int max = getMaxVolume();
        // Rounds up to the next step. 50% of 15 is 7.5, which becomes 8, so the returned percent
        // is 8 * 100 / 15 = 53.
        int volume = (int) Math.ceil(percent * max * 0.01);
        if(volume <= 0)
            volume = 0;
        else if(volume >=100)
            volume = 100;
        // Flags of 0 set the volume without showing the system volume UI.
        audioManager.setStreamVolume(streamType, volume, volumeFlags);
        return getVolumePercent();
    }
}
