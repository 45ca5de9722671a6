/*
 * Fires ACTION_VIDEO_CAPTURE at a file it names, then forwards the outcome to its caller. onCreate
 * picks the target path and launches the camera app, onSaveInstanceState keeps that path across
 * recreation, and onActivityResult checks the file and builds the reply. video_path is the only
 * state that links the launch to the result.
 */
package com.brabevio.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.constant.Constant;
import com.brabevio.ui.activity.BaseActivity;
import com.brabevio.utils.UUIDUtil;

import java.io.File;

/**
 * Records one video with the device's camera app into the app's video folder. RESULT_OK returns
 * "content_path" and "video_file_name" and echoes "items_uuid", "wo_index", "cur_row" and
 * "cur_col" of the launch, so the caller can put the video on the item that asked for it.
 */
public class VideoActivity extends BaseActivity {
    /**
     * Absolute path of the .mp4 the camera app writes to. It must survive recreation, because the
     * capture result can reach a new instance of this activity.
     */
    private String video_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the capture is already running, so only the path is restored and the
        // camera intent is not fired a second time.
        if (savedInstanceState != null) {
            video_path = savedInstanceState.getString("video_path");
            return;
        }
        // A fresh UUID name per launch keeps recordings from overwriting one another in
        // my_video_dir.
        File file = new File(MyApplication.my_video_dir, UUIDUtil.getUUID() + ".mp4");
        video_path = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.brabevio.myFileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // When no app can handle the intent, the user gets a toast and the caller gets
        // RESULT_CANCELED, instead of startActivityForResult throwing.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.screens_no_video_camera, Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        startActivityForResult(intent, Constant.TAKE_VIDEO_ITEM);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("video_path", video_path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != Constant.TAKE_VIDEO_ITEM) {
            return;
        }
        File file = new File(video_path);
        // An OK result counts only when the file has bytes. A cancelled or empty capture deletes
        // the file, so no empty .mp4 is left behind.
        if (resultCode == Activity.RESULT_OK && file.length() > 0) {
            Intent intent = new Intent();
            intent.putExtra("content_path", video_path);
            intent.putExtra("video_file_name", file.getName());
            // The launch extras are echoed back unchanged. wo_index defaults to 0, and cur_row and
            // cur_col default to -1 when the caller did not send them.
            intent.putExtra("items_uuid", getIntent().getStringExtra("items_uuid"));
            intent.putExtra("wo_index", getIntent().getIntExtra("wo_index", 0));
            intent.putExtra("cur_row", getIntent().getIntExtra("cur_row", -1));
            intent.putExtra("cur_col", getIntent().getIntExtra("cur_col", -1));
            setResult(Activity.RESULT_OK, intent);
        } else {
            file.delete();
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }
}
