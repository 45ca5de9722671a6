package com.brabevio.face;

import android.content.Intent;
import android.os.Bundle;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.constant.Constant;
import com.brabevio.db.ormbean.ORMLoginUser;
import com.brabevio.db.ormbean.ORMMyContents;
import com.brabevio.db.ormbean.ORMMyRecords;
import com.brabevio.ui.activity.BaseActivity;
import com.brabevio.ui.custom_camera.CustomCameraActivity;
import com.brabevio.utils.UUIDUtil;

/**
 * Face check of the attendance flow: takes the user's picture with the front camera, then with
 * "action_mode" 0 (no model in login_user.face_id) enrols the face model from it, or with 1 and
 * "face_contrast" 1 compares it with the enrolled model (FaceMatcher). The camera's result goes
 * back with "comparison": true for an enrolment or a match, false for a mismatch, whose picture
 * the caller keeps as the anti-cheat photo. An enrolment is kept as a FACE record with its picture,
 * which the caller's next upload sends (FACE_PHOTO_DATA, UPLOAD_PATROL_STREAM).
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
            if (resultCode == RESULT_OK && data != null) {
                ORMLoginUser user = MyApplication.login_userBean.getOrmLoginUser();
                String model = FaceMatcher.extract(data.getStringExtra("content_path"));
                if (getIntent().getIntExtra("action_mode", 1) == 0 || user.getFace_id() == null) {
                    data.putExtra("comparison", model != null && enrol(user, model, data));
                } else if (getIntent().getIntExtra("face_contrast", 1) == 1) {
                    data.putExtra("comparison", FaceMatcher.matches(user.getFace_id(), model));
                    user.setAttendance_use_count(user.getAttendance_use_count() + 1);
                    save(user);
                }
            }
            setResult(resultCode, data);
            finish();
        }
    }

    private boolean enrol(ORMLoginUser user, String model, Intent picture) {
        user.setFace_id(model);
        user.setFace_uuid(UUIDUtil.getUUID());
        user.setAttendance_use_count(0);
        if (!save(user)) {
            return false;
        }
        try {
            ORMMyRecords record = MyApplication.create_baseMyORMRecords("FACE");
            record.setFace_uuid(user.getFace_uuid());
            record.setPhoto_name(picture.getStringExtra("image_file_name"));
            record.setRecord_state(0);
            record.setIs_device_over(1);
            ORMMyContents content = MyApplication.create_base_ORMMyContent(record.getRecord_uuid(), null, 3, "FACE", "FACE");
            content.setContent_path(picture.getStringExtra("content_path"));
            content.setRecord_content(record.getPhoto_name());
            content.setIs_over(1);
            MyApplication.daoMyContents.create(content);
            MyApplication.daoMyRecords.create(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private static boolean save(ORMLoginUser user) {
        try {
            MyApplication.daoLoginUser.update(user);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
