/*
 * A three-choice radio dialog whose title, labels and preselected option depend on type: 0 picks
 * employee verification from user_method, 1 picks attendance verification from location_method,
 * and 2 shows allow or not-allow from replace_check, with the third option hidden. The constructor
 * inflates the layout and then fills it in. The dialog sets no listeners of its own, so callers
 * attach handlers to the ok and cancel views and read the choice from the radio button getters.
 */
package com.brabevio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brabevio.R;

public class ListDialogAttendance extends Dialog {

    private final Context context;
    private TextView dialog_ok;
    private TextView dialog_cancel;
    private int type;
    private int user_method;
    private TextView dialog_title;
    private RadioGroup radio_group_gender;
    private RadioButton rb_01;
    private RadioButton rb_02;
    private RadioButton rb_03;

    private Boolean replace_check;
    private String location_method;

    public RadioButton getRb_01() {
        return rb_01;
    }

    public RadioButton getRb_02() {
        return rb_02;
    }

    public RadioButton getRb_03() {
        return rb_03;
    }

    public TextView getDialog_ok() {
        return dialog_ok;
    }

    public TextView getDialog_cancel() {
        return dialog_cancel;
    }

    /**
     * initView must run before init_data, because init_data writes into the views that initView
     * looks up.
     */
    public ListDialogAttendance(@NonNull Context context, int themeResId, int type, int user_method, Boolean replace_check, String location_method) {
        super(context, themeResId);
        this.context = context;
        this.user_method = user_method;
        this.type = type;
        this.replace_check = replace_check;
        this.location_method = location_method;
        initView();
        init_data();
    }




    /**
     * Empty override, so unlike ListDialog this dialog is not resized when it gains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    private void initView() {
        View view = View.inflate(context, R.layout.dialog_attendanec, null);
        dialog_title = (TextView) view.findViewById(R.id.dialog_title);
        dialog_ok = (TextView) view.findViewById(R.id.dialog_ok);
        dialog_cancel = (TextView) view.findViewById(R.id.dialog_cancel);
        radio_group_gender = (RadioGroup) view.findViewById(R.id.radio_group_gender);
        rb_01 = (RadioButton) view.findViewById(R.id.rb_01);
        rb_02 = (RadioButton) view.findViewById(R.id.rb_02);
        rb_03 = (RadioButton) view.findViewById(R.id.rb_03);
        setContentView(view);
    }

    private void init_data() {
        // A type other than 0, 1 or 2 leaves the title and buttons as they were inflated.
        switch (type) {
            case 0:
                dialog_title.setText(context.getString(R.string.employee_verification));
                rb_01.setText(context.getString(R.string.face_verification));
                rb_02.setText(context.getString(R.string.take_photo_2));
                rb_03.setText(context.getString(R.string.not_need));
                // 0 checks face verification, 1 photo and -1 not needed; any other value leaves no
                // option checked.
                switch (user_method) {
                    case 0:
                        rb_01.setChecked(true);
                        break;
                    case 1:
                        rb_02.setChecked(true);
                        break;
                    case -1:
                        rb_03.setChecked(true);
                        break;
                }
                break;
            case 1:
                dialog_title.setText(context.getString(R.string.attendance_verification));
                rb_01.setText(context.getString(R.string.ble_verification));
                rb_02.setText(context.getString(R.string.take_photo_2));
                rb_03.setText(context.getString(R.string.not_need));
                // A switch on a String throws NullPointerException when location_method is null;
                // "ble" and "take picture" select the first two options, and any other text
                // selects not needed.
                switch (location_method) {
                    case "ble":
                        rb_01.setChecked(true);
                        break;
                    case "take picture":
                        rb_02.setChecked(true);
                        break;
                    default:
                        rb_03.setChecked(true);
                        break;
                }
                break;
            case 2:
                dialog_title.setText(context.getString(R.string.attendance_other));
                rb_01.setText(context.getString(R.string.allow));
                rb_02.setText(context.getString(R.string.not_allow));
                rb_03.setVisibility(View.GONE);
                // replace_check is unboxed here, so a null value throws NullPointerException; true
                // checks allow and false checks not allow.
                if (replace_check == true) {
                    rb_01.setChecked(true);
                } else {
                    rb_02.setChecked(true);
                }
                break;
        }
    }
}
