/*
 * Shows one text cell of a multi-row, multi-column form item for editing or viewing and returns it
 * as an activity result. The intent carries the cell position, text and mode as "multiRowColIndex"
 * and the cell's JSON as "jsonObjectItem", which holds both the labels and the value and fault
 * being edited. In fill mode a watcher stores each edit, trimmed and capped at 1000 characters, in
 * "value", the maintenance row toggles "fault", and confirm returns RESULT_OK with the JSON and
 * the index. In check mode the field is disabled, the maintenance row is hidden, and confirm, like
 * close, returns RESULT_CANCELED.
 */
package com.brabevio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.wo_item_class.ItemView;
import com.brabevio.wo_item_class.WoItemClass;

import org.json.JSONObject;

public class FillMultiRowColTextActivity extends AppCompatActivity {
    /**
     * Cell JSON parsed from the intent; edits and the fault toggle write into it, and confirm
     * sends it back whole.
     */
    private JSONObject jsonObjectItem;
    /**
     * Cell position, current text and fill_mode flag; the flag picks editable or read-only
     * behaviour, and the object is returned with the result.
     */
    private WoItemClass.MultiRowColIndex multiRowColIndex;
    private Boolean allow_decimal;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fill_multi_row_col_text);
        initSystemBar();

        Intent intent = getIntent();
        TextView form_text_title = (TextView) findViewById(R.id.form_text_title);
        TextView text_method = (TextView) findViewById(R.id.text_method);
        EditText text_value = (EditText) findViewById(R.id.text_value);
        TextView form_text_required = (TextView) findViewById(R.id.form_text_required);
        TextView text_need_maintenance = (TextView) findViewById(R.id.text_need_maintenance);
        ImageView  text_need_maintenance_check_img = (ImageView) findViewById(R.id.text_need_maintenance_check_img);
        LinearLayout linearLayout_text_need_maintenance = (LinearLayout) findViewById(R.id.linearLayout_text_need_maintenance);
        TextView title_confirm = (TextView) findViewById(R.id.title_confirm);

        jsonObjectItem = new JSONObject();
        // The index extra must be present with a non-null value, since its fields are read below
        // without a check.
        multiRowColIndex = (WoItemClass.MultiRowColIndex) intent.getSerializableExtra("multiRowColIndex");
        this.allow_decimal = true;
        try {

            // A missing "jsonObjectItem" extra or malformed JSON throws here and skips all setup
            // in this block, including disabling the field in check mode.
            jsonObjectItem = new JSONObject(intent.getStringExtra("jsonObjectItem"));

            // "method" is optional; without it the method line is hidden rather than left blank.
            if (jsonObjectItem.has("method")) {
                text_method.setText(jsonObjectItem.getString("method"));
            }else{
                text_method.setVisibility(View.GONE);
            }


           if (jsonObjectItem.has("name")) {
               form_text_title.setText(jsonObjectItem.getString("name"));

               // A name without a "required" key is treated as not required.
               if(jsonObjectItem.optBoolean("required")){
                   form_text_required.setVisibility(View.VISIBLE);
               }else{
                   form_text_required.setVisibility(View.GONE);
               }
           }else{
               form_text_required.setVisibility(View.GONE);
           }

           // An empty cell falls back to "default_value" only when that key exists; otherwise the
           // empty text is shown.
           if(multiRowColIndex.value.equals("") && jsonObjectItem.has("default_value")){
               text_value.setText(jsonObjectItem.getString("default_value"));
           }else {
                text_value.setText(multiRowColIndex.value);
           }
            // Cursor after the text so typing appends.
            Editable etable = text_value.getText();
            Selection.setSelection(etable, etable.length());

            // This seeds the value shown, including a displayed default. The watcher is attached
            // later, so later edits replace it.
            jsonObjectItem.put("value", text_value.getText().toString());
                // A missing "fault" key is treated as false and the mode setup below still runs,
                // including disabling the field in check mode.
                if(jsonObjectItem.optBoolean("fault"))
                {
                    text_need_maintenance.setTextColor(getResources().getColor(R.color.red_text));
                    text_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                    form_text_title.setTextColor(getResources().getColor(R.color.red_text));
                }else
                {
                    text_need_maintenance.setTextColor(getResources().getColor(R.color.huise1));
                    text_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                    form_text_title.setTextColor(getResources().getColor(R.color.heise_1));
                }

            // In fill mode "fault_switch" must exist; if it is missing, getBoolean throws and the
            // maintenance row keeps the visibility set by the layout.
            if(multiRowColIndex.fill_mode){
               //fill_mode

                if(jsonObjectItem.getBoolean("fault_switch")){
                    linearLayout_text_need_maintenance.setVisibility(View.VISIBLE);
                }else {
                    linearLayout_text_need_maintenance.setVisibility(View.GONE);
                }
            }else {
               //check_mode
               linearLayout_text_need_maintenance.setVisibility(View.GONE);
               // Check mode is view-only: with the field disabled the user cannot type, so the
               // watcher gets no edits.
               text_value.setEnabled(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        linearLayout_text_need_maintenance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Flips the stored flag and recolours to match; getBoolean needs a "fault"
                    // key, so without one the click throws into the catch and nothing changes,
                    // unlike the optBoolean read during setup.
                    jsonObjectItem.put("fault",!jsonObjectItem.getBoolean("fault"));
                    if(jsonObjectItem.getBoolean("fault"))
                    {
                        text_need_maintenance.setTextColor(getResources().getColor(R.color.red_text));
                        form_text_title.setTextColor(getResources().getColor(R.color.red_text));
                        text_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                    }else
                    {
                        text_need_maintenance.setTextColor(getResources().getColor(R.color.huise1));
                        text_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                        form_text_title.setTextColor(getResources().getColor(R.color.heise_1));
                    }


                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ImageView quit = (ImageView) findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                FillMultiRowColTextActivity.this.setResult(Activity.RESULT_CANCELED, intent);
                FillMultiRowColTextActivity.this.finish();
            }
        });


        Button confirm_button = (Button) findViewById(R.id.button_commit);
        confirm_button.setVisibility(View.GONE);
        title_confirm.setText(R.string.wo_complete);
        title_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only fill mode returns data; check mode finishes as a cancel, so a viewed cell
                // is never sent back.
                if(multiRowColIndex.fill_mode){
                    //fill_mode
                    //返回
                    Intent intent = new Intent();
                    intent.putExtra("jsonObjectItem", jsonObjectItem.toString());
                    intent.putExtra("multiRowColIndex",multiRowColIndex);
                    FillMultiRowColTextActivity.this.setResult(Activity.RESULT_OK, intent);
                    FillMultiRowColTextActivity.this.finish();
                }else {
                    //check_mode
                    Intent intent = new Intent();
                    FillMultiRowColTextActivity.this.setResult(Activity.RESULT_CANCELED, intent);
                    FillMultiRowColTextActivity.this.finish();
                }

            }
        });



        text_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // When an edit goes past 1000 characters, e.g. a paste giving 1005 with the cursor at
            // 1005, the text is cut to its first 1000 and the cursor clamped to 1000; that setText
            // re-enters this watcher with 1000 characters, so it does not cut again.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 超过1000字时截断
                if(text_value.getText().length() > 1000)
                {
                    ToastUtils.showToast(MyApplication.getMyContext(), FillMultiRowColTextActivity.this.getResources().getString(R.string.enter_event_detail));
                    int cursorPOS = Selection.getSelectionEnd(text_value.getText());
                    String text_tmp = text_value.getText().toString().substring(0,1000);
                    text_value.setText(text_tmp);
                    Editable etable = text_value.getText();
                    Selection.setSelection(etable, cursorPOS>etable.length()?etable.length():cursorPOS);
                }

                try {
                    // Stored trimmed, so "  abc " is saved as "abc" while the field still shows
                    // the spaces.
                    String value1 = text_value.getText().toString().trim();
                    jsonObjectItem.put("value", value1);
                }  catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    /**
     * Same status bar setup as the numeric cell screen: the translucent flag ends up cleared,
     * system bar backgrounds are drawn, and both the window and the tint manager use the same
     * colour.
     */
    private void initSystemBar() {
        Window window = getWindow();
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        // enable status bar tint
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ItemView.hideInput(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
