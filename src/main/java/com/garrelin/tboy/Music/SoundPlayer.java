/*
 * Plays the game's looping background track through a MediaPlayer and short effects through a
 * SoundPool, all kept in static fields that every caller shares. init must run first, because it
 * stores the context, builds the player and loads the effects, and the other methods use those
 * fields. Two flags gate output. musicSt, off by default, decides whether startMusic plays
 * anything, and soundSt, on by default, decides whether playSound does. setMusicSt switches the
 * same player between started and paused.
 */
package com.garrelin.tboy.Music;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.garrelin.tboy.R;
import com.garrelin.tboy.common.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * 音乐播放系统
 */

public class SoundPlayer {

    // 背景音乐MediaPlayer
    private static MediaPlayer music;
    // 声音SoundPool
    private static SoundPool soundPool;
    // soundMap
    private static Map<Integer, Integer> soundMap;
    // 环境
    private static Context context = null;
    // 音乐控制
    private static boolean musicSt = false;
    // 声乐控制
    private static boolean soundSt = true;

    /**
     * Creating an instance only runs the static init with the shared Constants context, so each
     * new instance rebuilds the player and reloads every effect.
     */
    public SoundPlayer(){
        init(Constants.context);
    }

    /**
     * 音乐播放系统初始化
     * @param context
     */
    public static void init(Context context) {
        SoundPlayer.context = context;
        initMusic();
        initSound();
    }

    /**
     * 初始化声音
     */
    private static void initSound() {
        // 最多的音效数目：最多12个特效
        soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 5);
        soundMap = new HashMap<Integer, Integer>();
        // Keys are the raw resource ids that callers pass to playSound, and values are the sample
        // ids returned by load, so playSound(R.raw.water) finds the id that load gave for that
        // file.
        soundMap.put(R.raw.child_hai, soundPool.load(context,
                R.raw.child_hai, 1));
        soundMap.put(R.raw.child_aiai, soundPool.load(context,
                R.raw.child_aiai, 1));
        soundMap.put(R.raw.bubble, soundPool.load(context, R.raw.bubble,
                1));
        soundMap.put(R.raw.zuantou, soundPool.load(context,
                R.raw.zuantou, 1));
        soundMap.put(R.raw.water, soundPool.load(context, R.raw.water, 1));
        soundMap.put(R.raw.dang, soundPool.load(context, R.raw.dang, 1));
        soundMap.put(R.raw.awo, soundPool.load(context, R.raw.awo, 1));
    }

    /**
     * 初始化音乐
     */

    private static void initMusic() {
        music = MediaPlayer.create(context, R.raw.back);
        music.setLooping(true);
    }

    /**
     * 播放音效
     *
     * @param sound  音效
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static void playSound(int sound) {
        if (soundSt) {
            Integer id = soundMap.get(sound);
            if (id != null) {
                // Plays at full volume on both channels with priority 0, loop 0 so the effect
                // plays once, and normal rate 1; a resource id that is not in the map is skipped.
                soundPool.play(id, 1, 1, 0, 0, 1);
            }
        }
    }

    /**
     * 暂停音乐
     */
    public static void pauseMusic() {
        if (music.isPlaying())
            music.pause();
    }

    /**
     * 开始音乐
     */
    public static void startMusic() {
        // While musicSt keeps its default false this does nothing, so music stays silent until
        // setMusicSt(true).
        if (musicSt)
            music.start();
    }

    /**
     * 切换音乐
     */
    public static void changeAndPlayMusic() {
        // The old player is released before initMusic replaces it, and the new one starts only if
        // musicSt allows.
        if (music != null)
            music.release();
        initMusic();
        startMusic();
    }

    /**
     * 判断音乐是否播放
     *
     * @return
     */
    public static boolean isMusicSt() {
        return musicSt;
    }

    /**
     * 设置音乐播放情况
     *
     * @param musicSt
     */
    public static void setMusicSt(boolean musicSt) {
        SoundPlayer.musicSt = musicSt;
        // Switching off pauses, so that switching on again can start the same player.
        if(SoundPlayer.musicSt)
            music.start();
        else
            pauseMusic();
    }

    /**
     * 判断音效是否播放
     *
     * @return
     */
    public static boolean isSoundSt() {
        return soundSt;
    }

    /**
     * 设置音效情况
     *
     * @param soundSt
     */
    public static void setSoundSt(boolean soundSt) {
        SoundPlayer.soundSt = soundSt;
    }
}
