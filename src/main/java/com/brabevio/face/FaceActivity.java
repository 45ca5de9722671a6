package com.brabevio.face;

import android.content.Intent;
import android.os.Bundle;

import com.brabevio.R;
import com.brabevio.constant.Constant;
import com.brabevio.ui.activity.BaseActivity;
import com.brabevio.ui.custom_camera.CustomCameraActivity;

/**
 * Face check of the attendance flow, without on-device face matching: takes the user's picture
 * with the front camera and hands the camera's result ("content_path", "image_file_name", no
 * "comparison") on, so the caller attaches the picture to the record.
 */
public class FaceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, CustomCameraActivity.class);
            intent.putExtra("allow_count_down", true);
            intent.putExtra("default_camera", 1);
            intent.putExtra("switch_camera", false);
            intent.putExtra("view_desc", true);
            intent.putExtra("string_desc", getString(R.string.face_verification));
            startActivityForResult(intent, Constant.TAKE_FACE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.TAKE_FACE_PHOTO) {
            setResult(resultCode, data);
            finish();
        }
    }
}
