/*
 * MediaPlayer subclass with a lazily created shared instance, a free boolean flag, and a hook that
 * tells a listener when release is called.
 */
package com.brabevio;

import android.media.MediaPlayer;

public class MyMediaPlayer extends MediaPlayer {
    private boolean qwe;

    private static MyMediaPlayer media;

    private MyOnReleaseListener listener = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MyMediaPlayer getMedia() {
        if (media == null) {
            media = new MyMediaPlayer();
        }
        return media;
    }

    public boolean getQwe() {
        return qwe;
    }

    public void setQwe(boolean qwe) {
        this.qwe = qwe;
    }


    @Override
    public void release() {
        // The player is released before the listener runs, which always receives true.
        super.release();
        if(listener != null) {
            listener.OnRelease(true);
        }
    }

    public void setOnReleaseListener(MyOnReleaseListener listener) {
        this.listener = listener;
    }

    public interface MyOnReleaseListener {
        void OnRelease(boolean isRelease);
    }
}
