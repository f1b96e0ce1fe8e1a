/*
 * Plays short game sounds through one process-wide SoundPool reached via the getInstance
 * singleton. Callers run init, then loadSounds, then playSound with a key from 1 to 6, which
 * soundIds maps to SoundPool ids.
 */
package com.dalbefen.thomastraintilepuzzle.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dalbefen.thomastraintilepuzzle.R;

import java.util.HashMap;

public class SoundManager {
    private static Context context;
    private static SoundPool soundPool;

    private static HashMap<Integer, Integer> soundIds;
    private static SoundManager instance;
    private static AudioManager audioManager;

    private static boolean muted;
    private SharedPreferences prefs;

    public static synchronized SoundManager getInstance() {
        if(instance == null) instance = new SoundManager();
        return instance;
    }

    public void playSound(int constant) {
        // An unloaded key makes soundIds.get return null, and unboxing it, like a call before
        // init(), throws a NullPointerException that is swallowed, so nothing plays.
        try {
            // Sound plays only when the "soundGame" preference is true. It defaults to true.
            if (!muted && prefs.getBoolean("soundGame", true)) {
                float streamVolumeCurrent = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float streamVolumeMax = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Volume follows the music stream as a fraction from 0 to 1, e.g. 7 of 15 gives
                // about 0.47 on both channels; play uses priority 1, no loop and normal rate.
                float volume = streamVolumeCurrent / streamVolumeMax;

                this.soundPool.play(soundIds.get(constant), volume, volume, 1, 0, 1f);
            }
        } catch (NullPointerException e) {}
    }

    /**
     * Must run before loadSounds() and playSound(). A second call releases and replaces the pool and
     * clears all loaded ids.
     */
    public void init(Context ctx) {
        this.prefs = ctx.getSharedPreferences(ctx.getPackageName() + "_PREF", 0);

        context = ctx;

        if (soundPool != null) soundPool.release();
        // At most five sounds play at the same time.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<Integer, Integer>();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void loadSounds() {
        // Keys 1, 3 and 4 load the same klik resource as separate entries; SoundPool loads
        // asynchronously, so a sound played right after this may not be ready.
        soundIds.put(1, this.soundPool.load(context, R.raw.klik, 1));
        soundIds.put(2, this.soundPool.load(context, R.raw.tekan, 1));
        soundIds.put(3, this.soundPool.load(context, R.raw.klik, 1));
        soundIds.put(4, this.soundPool.load(context, R.raw.klik, 1));
        soundIds.put(5, this.soundPool.load(context, R.raw.menang, 1));
        soundIds.put(6, this.soundPool.load(context, R.raw.gagal, 1));
    }
}
