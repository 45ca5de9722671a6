/*
 * Holds a playing flag; getMedia is an instance method that returns the shared static instance,
 * creating it on first call.
 */
package com.brabevio;

public class MySingleton {
    private boolean playing;

    private static MySingleton media;

    public MySingleton getMedia() {
        if (media == null) {
            media = new MySingleton();
        }
        return media;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

}
