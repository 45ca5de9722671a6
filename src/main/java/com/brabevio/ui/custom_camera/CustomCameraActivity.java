/*
 * A full-screen capture screen that reads its options from the launching Intent, binds the
 * CameraContainer once camera and storage permissions are granted, and hands the saved picture
 * back to the caller through setResult. onCreate sets up the views, the listeners and the optional
 * timer, then calls checkPermission, which binds right away or leaves binding to
 * onRequestPermissionsResult. The shutter button passes this activity to takePicture as the
 * ISavePicCallback, so saveComplete returns RESULT_OK with the file path and the echoed extras
 * cur_col, cur_row, wo_index, request_type and items_uuid. The back button, the back key, a
 * permission denial and the 60-second timer each return RESULT_CANCELED with comparison false and
 * an empty path, but only the first two include items_uuid. onResume and onPause forward to the
 * container, and onDestroy unbinds, releases the camera and stops the timer.
 */
package com.brabevio.ui.custom_camera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.camera.widget.CameraContainer;
import com.brabevio.camera.widget.CameraManager;
import com.brabevio.camera.widget.ISavePicCallback;

import java.io.File;
import java.io.IOException;

/**
 *
 *    自定义照相技术
 *
 */
public class CustomCameraActivity extends Activity implements ISavePicCallback {
    /**
     * Request code for the permission request; onRequestPermissionsResult does not compare it, so
     * it reacts to any permission result.
     */
    static final int CAMERA_REQUEST_CODE = 100;
    private CameraContainer cameraContainer;
    private CameraManager mCameraManager;
    /**
     * Index 0 holds the off label and index 1 the on label; both are filled in onCreate before the
     * array is handed to bindOptionMenuView.
     */
    private String[] flashHint = new String[2];
    /**
     * Request code used when the picture view starts the gallery picker.
     */
    private int REQUEST_PICTURE = 2;
    private ImageView mTakePictureBtn;
    private TextView count_down_photo;
    private boolean switch_camera;
    private int default_camera;
    private ImageView camera_iv_back;
    private int cur_col;
    private int cur_row;
    private int wo_index;
    private String request_type;
    /**
     * Static, so one value is shared by every instance and outlives finish(); each onCreate
     * overwrites it, with null when the extra is missing.
     */
    private static String items_uuid;

    private TextView mSwitch, flash;
    private ImageView picture;

    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        flashHint[0] = getString(R.string.torch_off);
        flashHint[1] = getString(R.string.torch_on);

        // 是否显示倒计时
        boolean allow_count_down = getIntent().getBooleanExtra("allow_count_down", true);
        // 是否允许切换摄像头
        switch_camera = getIntent().getBooleanExtra("switch_camera", true);
        // 哪一个摄像头
        default_camera = getIntent().getIntExtra("default_camera", 0);

        items_uuid = getIntent().getStringExtra("items_uuid");

        // cur_col and cur_row default to -1 and wo_index to 0; none of them is used here except to
        // be echoed back in saveComplete.
        cur_col = getIntent().getIntExtra("cur_col", -1);

        cur_row = getIntent().getIntExtra("cur_row", -1);

        wo_index = getIntent().getIntExtra("wo_index", 0);

        request_type = getIntent().getStringExtra("request_type");

        boolean view_desc = getIntent().getBooleanExtra("view_desc", false);

        // Published to the application-wide static before the camera manager and container below
        // are set up.
        MyApplication.DEFAULT_CAMERA = default_camera;

        String string_desc = getIntent().getStringExtra("string_desc");

        // requestWindowFeature has to run before setContentView, otherwise the framework throws
        // because content has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_custom_camera_2);
        count_down_photo = findViewById(R.id.count_down_photo);

        TextView textView = findViewById(R.id.tv_desc);
        textView.setText(string_desc);
        if (view_desc) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }

        mCameraManager = CameraManager.getInstance(this);
        // initView must come before bindOptionMenuView and setListener, since flash, mSwitch and
        // the buttons stay null until it has looked them up.
        initView();

        mCameraManager.bindOptionMenuView(flash, mSwitch, flashHint, null);
        setListener();
        checkPermission();

        if (allow_count_down) {
            // Counts down 60000 ms in 1000 ms ticks; onTick shows whole seconds left, for example
            // 59000 ms remaining is shown as 59 followed by the hint text.
            timer = new CountDownTimer(1000 * 60, 1000) {
                @Override
                public void onTick(long l) {
                    String string = (int) (l / 1000) + " " + getString(R.string.auto_close_dialog);
                    count_down_photo.setText(string);
                }

                @Override
                public void onFinish() {
                    // Timeout result matches the back key: cancelled, empty path and name, and no
                    // items_uuid.
                    Intent intent = new Intent();
                    intent.putExtra("comparison", false);
                    intent.putExtra("content_path", "");
                    intent.putExtra("image_file_name", "");
                    setResult(RESULT_CANCELED, intent);
                    CustomCameraActivity.this.finish();
                }
            };
            timer.start();
        } else {
            count_down_photo.setVisibility(View.GONE);
        }
    }

    private void initView() {
        cameraContainer = (CameraContainer) findViewById(R.id.camera_container);
        flash = (TextView) findViewById(R.id.camera_tv_light);
        picture = (ImageView) findViewById(R.id.camera_iv_picture);
        mSwitch = (TextView) findViewById(R.id.camera_tv_switch);
        mTakePictureBtn = (ImageView) findViewById(R.id.camera_iv_take);
        // The gallery picker view starts hidden, so its click listener only fires if something
        // else makes it visible.
        picture.setVisibility(View.GONE);

        camera_iv_back = (ImageView) findViewById(R.id.camera_iv_back);

        if (switch_camera) {
            mSwitch.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the switch button's space in the layout, so the other controls do
            // not shift when switching is disabled.
            mSwitch.setVisibility(View.INVISIBLE);
        }

    }

    private void setListener() {
        camera_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("comparison", false);
                intent.putExtra("content_path", "");
                intent.putExtra("image_file_name", "");
                intent.putExtra("items_uuid", items_uuid);
                setResult(RESULT_CANCELED, intent);
                CustomCameraActivity.this.finish();
            }
        });

        mTakePictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is the save callback, so saveComplete runs once the file is
                // written; the shutter sound starts right away and does not wait for the save.
                cameraContainer.takePicture(CustomCameraActivity.this);
                playBeepSound();
            }
        });

        mSwitch.setOnClickListener(new View.OnClickListener() {// 切换前后摄像头
            @Override
            public void onClick(View arg0) {
                cameraContainer.switchCamera();
            }

        });

        flash.setOnClickListener(new View.OnClickListener() {// 切换闪光灯

            @Override
            public void onClick(View v) {
                cameraContainer.switchFlashMode();
            }
        });

        picture.setOnClickListener(new View.OnClickListener() {// 从相册中获得图片
            @Override
            public void onClick(View arg0) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickIntent, REQUEST_PICTURE);
            }
        });

    }

    private void checkPermission() {
        // Binding needs all three permissions; if any is missing, the same three are requested in
        // both branches, whatever the rationale check returns.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            cameraContainer.bindActivity(this);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        CAMERA_REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        CAMERA_REQUEST_CODE);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Fewer than three results, such as the empty array given when the request is interrupted,
        // returns with neither binding nor a dialog.
        if (grantResults.length < 3) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            cameraContainer.bindActivity(this);
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(R.string.dialog_hint);
            alert.setIcon(R.drawable.warnig_red_64);
            // The dialog cannot be cancelled, so its button is the only way out, and it returns a
            // cancelled result that carries items_uuid.
            alert.setMessage(R.string.camera_permission).setCancelable(false)
                    .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent();
                            intent.putExtra("comparison", false);
                            intent.putExtra("content_path", "");
                            intent.putExtra("image_file_name", "");
                            intent.putExtra("items_uuid", items_uuid);
                            setResult(RESULT_CANCELED, intent);
                            CustomCameraActivity.this.finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * 模拟快门声音
     */
    private void playBeepSound() {

        // Each shutter press builds a new player, which is released by the completion listener,
        // the error listener, or the catch block if setup fails.
        MediaPlayer vibrationBeep = new MediaPlayer();
        vibrationBeep.setAudioStreamType(AudioManager.STREAM_MUSIC);

        vibrationBeep.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        });

        vibrationBeep.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                mediaPlayer.stop();
                mediaPlayer.release();
                // Returning true marks the error as handled, so the completion listener is not
                // called as well and release does not run twice.
                return true;
            }
        });

        try {
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.camera_click);
            // The raw resource descriptor is closed in finally right after setDataSource, whether
            // that call succeeds or throws.
            try {
                vibrationBeep.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            } finally {
                file.close();
            }
            vibrationBeep.setVolume(1.0f, 1.0f);
            // prepare is synchronous here, so start can follow it immediately.
            vibrationBeep.prepare();
            vibrationBeep.start();
        } catch (IOException e) {
            vibrationBeep.release();
        }
    }

    /**
     * 点击快门的声音
     */
    private void shootCameraSound() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            //拍照快门音效
            MediaPlayer player = MediaPlayer.create(this, R.raw.camera_click);
            // Sound plays only when the notification stream volume is not zero and create returned
            // a player; any exception is printed and swallowed.
            if (volume != 0) {
                if (player != null) {
                    player.start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void saveComplete(String filepath) {
        // The camera is released before the result is built and the activity finishes.
        cameraContainer.releaseCamera();

        // Takes the text after the last separator as the file name, for example
        // "/sdcard/pics/a.jpg" gives "a.jpg"; a path with no separator is returned whole.
        String[] temp = filepath.split(File.separator);
        String file_name = temp[temp.length - 1];

        Intent intent = new Intent();
        intent.putExtra("comparison", false);
        intent.putExtra("content_path", filepath);
        intent.putExtra("image_file_name", file_name);
        intent.putExtra("items_uuid", items_uuid);

        intent.putExtra("cur_col", cur_col);

        intent.putExtra("cur_row", cur_row);

        intent.putExtra("wo_index", wo_index);

        intent.putExtra("request_type", request_type);
        setResult(RESULT_OK, intent);
        CustomCameraActivity.this.finish();
    }

    @Override
    public void saveFailure(String filepath) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Back key result omits items_uuid, unlike the on-screen back button.
        Intent intent = new Intent();
        intent.putExtra("comparison", false);
        intent.putExtra("content_path", "");
        intent.putExtra("image_file_name", "");
        setResult(RESULT_CANCELED, intent);
        CustomCameraActivity.this.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Container is started on each resume and stopped on each pause, tying the camera to the
        // visible period of the activity.
        if (cameraContainer != null) {
            cameraContainer.onStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraContainer != null) {
            cameraContainer.onStop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCameraManager.unbindView();
        cameraContainer.releaseCamera();
        // Cancelling the timer keeps onFinish from calling setResult and finish after the activity
        // is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

}
