/*
 * Sets the path on a VideoView with standard playback controls and starts playback at once.
 * Playback pauses in onPause, and the player is released in onDestroy.
 */
package com.brabevio.ui.activity;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brabevio.R;

/**
 * Plays one video: the "path" extra is a local file or a server address.
 */
public class VideoPreviewActivity extends BaseActivity {
    private VideoView vv_preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        initTitleBar(null);
        vv_preview = findViewById(R.id.vv_preview);
        vv_preview.setMediaController(new MediaController(this));
        vv_preview.setVideoPath(getIntent().getStringExtra("path"));
        vv_preview.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback does not resume by itself when the page comes back.
        vv_preview.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the media player held by the view.
        vv_preview.stopPlayback();
    }
}
