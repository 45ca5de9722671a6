/*
 * Shows a schedule's tolerance, scan count and repeat interval, lets the user edit them in place,
 * and hands the edited beans back to the caller. onCreate reads a plan bean and an extra bean from
 * the launching intent, converts the plan's repeat interval and duration for plan types 1 to 3,
 * and fills each row from the extra bean (plan type 0) or the plan bean. Tapping a row swaps its
 * text for an editor; pressing Done checks the range and writes the value back, while a
 * keyboard-hide callback returns every row to display mode. Editing and the confirm button are
 * allowed only when the intent's edit_mode extra is true.
 */
package com.brabevio.ui.activity.more_fun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.R;
import com.brabevio.bean.MoreSchBean;
import com.brabevio.bean.PlanBean;
import com.brabevio.custom_class.SoftKeyBoardListener;
import com.brabevio.utils.Utility;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;


public class EditSchMoreActivity extends Activity {

    /**
     * Each of the three settings has a display TextView, an EditText inside a layout that is shown
     * only while editing, a tip TextView for hints and errors, and a clickable row layout that
     * starts the edit.
     */
    private EditText et_tolerance, et_scantimes, et_repeat_interval,et_rate_value;
    private LinearLayout layout_et_tolerance, layout_et_scantimes, layout_et_repeat_interval,
            layout_tolerance, layout_repeat_interval, layout_scantimes;
    private TextView tv_tolerance_tips, tv_scantimes_tips, tv_repeat_interval_tips;
    private TextView tv_tolerance, tv_scantimes, tv_repeat_interval,tv_title_tolerance,
            tv_title_repeat_interval,tv_line;
    private InputMethodManager imm;
    private ImageView iv_patrol_times;
    /**
     * sch_view_index is sent back unchanged on confirm. sch_type is an intent extra kept apart
     * from planBean's own type: it picks the minute or hour unit labels and whether the tolerance
     * row is shown.
     */
    private int sch_view_index,sch_type;
    private TextView dialog_cancel, dialog_ok,tv_tips;
    /**
     * When the plan type is 0, values are shown from moreSchBean; otherwise they come from
     * planBean. Confirm returns both beans.
     */
    private MoreSchBean moreSchBean;
    private PlanBean planBean;
    /**
     * Holds the bubble now on screen so a repeat tap on the info icon dismisses it before a new
     * one opens.
     */
    private BubbleDialog mCurrentDialog;

    private Boolean edit_mode;//true:可修改 ;  false:不可修改
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_sch_more);
        initSystemBar();

        TextView tv_title = findViewById(R.id.title);


        tv_line = findViewById(R.id.tv_line);



        // The index defaults to 0 when the extra is absent.
        sch_view_index = getIntent().getIntExtra("sch_view_index", 0);

        sch_type = getIntent().getIntExtra("sch_type", 0);





        tv_title_repeat_interval=findViewById(R.id.tv_title_repeat_interval);

        // Minutes are the unit when sch_type is 0; any other value means hours. The same rule is
        // used for the interval hint text further down.
        if(sch_type==0){

            tv_title_repeat_interval.setText(getString(R.string.ck_repeat_interval)+"("+getString(R.string.shift_minute)+")");

        }else{
            tv_title_repeat_interval.setText(getString(R.string.ck_repeat_interval)+"("+getString(R.string.shift_hours)+")");


        }



        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Called when the soft keyboard opens or closes. keyBoardShow does nothing. keyBoardHide
        // ends any edit in progress, whether it finished with Done or was cancelled, by resetting
        // all three rows to display mode. Text typed without Done is not saved, because the
        // display views still hold their old text.
        SoftKeyBoardListener.setListener(EditSchMoreActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {

                tv_tolerance.setVisibility(View.VISIBLE);
                layout_et_tolerance.setVisibility(View.GONE);

                et_tolerance.clearFocus();

                tv_tolerance_tips.setVisibility(View.GONE);

                tv_scantimes.setVisibility(View.VISIBLE);
                layout_et_scantimes.setVisibility(View.GONE);

                tv_scantimes_tips.setVisibility(View.GONE);

                et_scantimes.clearFocus();


                // The interval row follows moreSchBean's scan count here whatever the plan type.
                // With one scan there is no interval, so the row is hidden but still keeps its
                // space.
                if ( moreSchBean.getScantimes()==1){

                    layout_repeat_interval.setVisibility(View.INVISIBLE);

                }else{

                    layout_repeat_interval.setVisibility(View.VISIBLE);

                }

                layout_et_repeat_interval.setVisibility(View.GONE);

                tv_repeat_interval_tips.setVisibility(View.GONE);

                tv_repeat_interval.setVisibility(View.VISIBLE);

                et_repeat_interval.clearFocus();

                // Turns all three rows back on, since opening an editor turned them off. Confirm
                // comes back only in edit mode.
                layout_scantimes.setEnabled(true);
                layout_repeat_interval.setEnabled(true);
                layout_tolerance.setEnabled(true);
                if (edit_mode) {
                    findViewById(R.id.tv_confirm).setVisibility(View.VISIBLE);
                }
            }
        });

        // These are the objects the editors change and that confirm returns to the caller.
        moreSchBean = (MoreSchBean)getIntent().getSerializableExtra("moreSchBean");

        planBean = (PlanBean)getIntent().getSerializableExtra("planBean");


        // This conversion runs once, before anything is shown. The repeat interval goes through
        // integer division by 60, so 150 becomes 2. Duration is set in hours, and the
        // repeat-interval cap below is worked out from it.
        if(planBean.getSch_type()==1){

            planBean.setRepeat_interval(planBean.getRepeat_interval()/60);

            // This is an inclusive day span that wraps by 7. For start 6 and end 2: 2 - 6 + 1 =
            // -3, which becomes 4, so the duration is 96.
            int duration_temp=(planBean.getEnd_date()-planBean.getStart_date())+1;

            if(duration_temp<=0){

                duration_temp=duration_temp+7;
            }

            planBean.setDuration(duration_temp *24);//执行时长取天数*24

        }else if(planBean.getSch_type()==2){
            planBean.setRepeat_interval(planBean.getRepeat_interval()/60);

            int duration_temp=0;

            int end_date_temp=planBean.getEnd_date();

            // A start or end value of 32 is treated as 30 before the span is worked out.
            if(end_date_temp==32){
                end_date_temp=30;

            }

            int start_date_temp=planBean.getStart_date();

            if(start_date_temp==32){
                start_date_temp=30;
            }


            // This is an inclusive span that wraps by 30. For start 28 and end 3: 3 - 28 + 1 =
            // -24, which becomes 6 days, so the duration is 144.
            duration_temp=end_date_temp-start_date_temp;

            duration_temp=duration_temp+1;

            if(duration_temp<=0){
                duration_temp=duration_temp+30;
            }

            planBean.setDuration(duration_temp * 24);//执行时长取天数*24

        }else if(planBean.getSch_type()==3){

            planBean.setRepeat_interval(planBean.getRepeat_interval()/60);

            // Type 3 gets its duration straight from the execution-day count.
            planBean.setDuration(planBean.getExecution_days() * 24);//执行时长取天数*24
        }

        // This is read after the keyboard listener is registered. That is fine because the
        // listener only reads it later, when the keyboard hides.
        edit_mode=getIntent().getBooleanExtra("edit_mode",false);




        tv_title.setText(getString(R.string.advanced));

        final TextView tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setText(getString(R.string.confirm));
        tv_confirm.setVisibility(View.VISIBLE);

        tv_title_tolerance=findViewById(R.id.tv_title_tolerance);

        // The tolerance title always shows minutes, whatever sch_type is.
        tv_title_tolerance.setText(getString(R.string.allow_range)+"("+getString(R.string.shift_minute)+"）");


        layout_et_tolerance = findViewById(R.id.layout_et_tolerance);
        et_tolerance = findViewById(R.id.et_tolerance);
        layout_et_tolerance.setVisibility(View.GONE);

        layout_et_scantimes = findViewById(R.id.layout_et_scantimes);
        et_scantimes = findViewById(R.id.et_scantimes);
        tv_scantimes_tips=findViewById(R.id.tv_scantimes_tips);
        tv_scantimes_tips.setVisibility(View.GONE);
        layout_et_scantimes.setVisibility(View.GONE);

        layout_et_repeat_interval = findViewById(R.id.layout_et_repeat_interval);
        et_repeat_interval = findViewById(R.id.et_repeat_interval);
        tv_repeat_interval_tips=findViewById(R.id.tv_repeat_interval_tips);
        tv_repeat_interval_tips.setVisibility(View.GONE);
        layout_et_repeat_interval.setVisibility(View.GONE);

        // INVISIBLE keeps the button's layout space, so the title bar looks the same in read-only
        // mode.
        if (!edit_mode){
            tv_confirm.setVisibility(View.INVISIBLE);
        }

        // Returns the index and both beans with RESULT_OK. The beans include any edits accepted
        // with Done and the unit conversions made in onCreate.
        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();

                intent.putExtra("sch_view_index", sch_view_index);

                intent.putExtra("moreSchBean", moreSchBean);

                intent.putExtra("planBean", planBean);

                setResult(RESULT_OK, intent);

                finish();

            }

        });

        ImageView quit = findViewById(R.id.quit);
        // Closes without calling setResult, so the caller gets RESULT_CANCELED and none of the
        // edits.
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleSoftInput flips the keyboard's state, so the same call hides it here and
                // shows it in the row click handlers.
                if (imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
            }
        });
        iv_patrol_times=findViewById(R.id.iv_patrol_times);
        iv_patrol_times.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Builds a bubble next to the info icon that explains the patrol-times setting.
                View customView = LayoutInflater.from(EditSchMoreActivity.this).inflate(R.layout.dialog_bubble_text, null);
                TextView tv_bubble = customView.findViewById(R.id.tv_bubble);

                tv_bubble.setText(getString(R.string.patrol_times));

                if (mCurrentDialog != null) {
                    mCurrentDialog.dismiss();
                }

                mCurrentDialog = new BubbleDialog(EditSchMoreActivity.this)
                        .addContentView(customView)
                        .setClickedView(iv_patrol_times)
                        .autoPosition(Auto.AROUND)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();

            }
        });

        tv_tolerance_tips=findViewById(R.id.tv_tolerance_tips);


        tv_tolerance_tips.setVisibility(View.GONE);

        layout_tolerance=findViewById(R.id.layout_tolerance);

        layout_repeat_interval=findViewById(R.id.layout_repeat_interval);

        layout_scantimes=findViewById(R.id.layout_scantimes);

        tv_tolerance=findViewById(R.id.tv_tolerance);

        tv_scantimes=findViewById(R.id.tv_scantimes);

        tv_repeat_interval=findViewById(R.id.tv_repeat_interval);

        // setFlags replaces all of the paint's flags with the underline flag, which drops
        // anti-aliasing. Each setAntiAlias(true) call turns it back on. The underline marks values
        // that can be tapped.
        if (edit_mode==true){

            tv_tolerance.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

            tv_tolerance.getPaint().setAntiAlias(true);//抗锯齿

            tv_scantimes.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

            tv_scantimes.getPaint().setAntiAlias(true);//抗锯齿

            tv_repeat_interval.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线

            tv_repeat_interval.getPaint().setAntiAlias(true);//抗锯齿

        }


        // The source bean is chosen by planBean's own type, not by the sch_type extra. tv_line is
        // shown only for plan type 0.
        if(planBean.getSch_type()==0){

            tv_tolerance.setText(String.valueOf(moreSchBean.getTolerance()));

            tv_scantimes.setText(String.valueOf((moreSchBean.getScantimes())));

            tv_repeat_interval.setText(String.valueOf(moreSchBean.getRepeat_interval()));


            if((moreSchBean.getScantimes())==1){

                layout_repeat_interval.setVisibility(View.INVISIBLE);

            }else{

                layout_repeat_interval.setVisibility(View.VISIBLE);
            }

            tv_line.setVisibility(View.VISIBLE);


        }else{

            tv_tolerance.setText(String.valueOf((planBean.getTolerance() )));

            tv_scantimes.setText(String.valueOf((planBean.getScantimes())));

            tv_repeat_interval.setText(String.valueOf(planBean.getRepeat_interval()));

            if((planBean.getScantimes())==1){

                layout_repeat_interval.setVisibility(View.INVISIBLE);

            }else{

                layout_repeat_interval.setVisibility(View.VISIBLE);
            }


            tv_line.setVisibility(View.GONE);

        }


        // When edit_mode is false, the disabled row ignores taps, so its editor can never open.
        layout_tolerance.setEnabled(edit_mode);

        layout_tolerance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Puts the editor over the row, prefilled with the shown text and with the cursor
                // at the end. It then disables all three rows and hides confirm, so only one
                // editor is open at a time and the user cannot confirm mid-edit.
                tv_tolerance_tips.setVisibility(View.VISIBLE);


                tv_tolerance.setVisibility(View.INVISIBLE);

                layout_et_tolerance.setVisibility(View.VISIBLE);
                String temp=tv_tolerance.getText().toString();
                et_tolerance.setText(temp);
                et_tolerance.setSelection(temp.length());
                et_tolerance.setFocusable(true);
                et_tolerance.setFocusableInTouchMode(true);
                et_tolerance.requestFocus();
                // Setting IME_ACTION_DONE makes the keyboard show a Done action, which the
                // listener below acts on.
                et_tolerance.setImeOptions(EditorInfo.IME_ACTION_DONE);

                layout_scantimes.setEnabled(false);
                layout_repeat_interval.setEnabled(false);
                layout_tolerance.setEnabled(false);
                tv_confirm.setVisibility(View.INVISIBLE);


                if (imm.isActive()) {

                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

                }

            }

        });

        et_tolerance.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Masking with 0xff keeps only the action bits of the IME action id, so option
                // flags do not stop the Done match. Other actions return false and are left to the
                // default handling.
                if((actionId & 0xff) == EditorInfo.IME_ACTION_DONE){

                    String ss=et_tolerance.getText().toString().trim();

                    // When the field is blank, the tip shows a not-empty message. Returning true
                    // keeps the editor and keyboard open.
                    if(ss.equals("")){

                        tv_tolerance_tips.setText(getString(R.string.value_not_empty));

                        tv_tolerance_tips.setVisibility(View.VISIBLE);

                        return true;
                    }

                    int value=Integer.parseInt(ss);

                    // The range is 0 to 60 inclusive. For example, 45 is stored and shown, while
                    // 61 shows the range tip and leaves the editor open.
                    if (0<=value && value<=60){
                        // The tolerance is written only to moreSchBean, even when the row was
                        // filled from planBean.
                        moreSchBean.setTolerance(value);

                        tv_tolerance.setVisibility(View.VISIBLE);

                        layout_et_tolerance.setVisibility(View.GONE);

                        tv_tolerance_tips.setVisibility(View.GONE);

                        tv_tolerance.setText(String.valueOf(value));

                        et_tolerance.clearFocus();

                        if (imm.isActive()) {

                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

                        }
                        // This undoes the locks set when the editor opened.
                        layout_scantimes.setEnabled(true);
                        layout_repeat_interval.setEnabled(true);
                        layout_tolerance.setEnabled(true);
                        tv_confirm.setVisibility(View.VISIBLE);
                        return true;
                    }else{
                        tv_tolerance_tips.setText(getString(R.string.allow_range_tolerance));
                        tv_tolerance_tips.setVisibility(View.VISIBLE);
                        // Called on the tip after its range message is shown.
                        Utility.spark(tv_tolerance_tips,EditSchMoreActivity.this);

                        return true;
                    }
                }
                return false;
            }

        });

        layout_scantimes.setEnabled(edit_mode);

        layout_scantimes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the scan-count editor in the same way as the tolerance row, but does not
                // set an IME action on the field.
                tv_scantimes_tips.setVisibility(View.VISIBLE);

                tv_scantimes.setVisibility(View.INVISIBLE);

                layout_et_scantimes.setVisibility(View.VISIBLE);
                String temp=tv_scantimes.getText().toString();
                et_scantimes.setText(temp);
                et_scantimes.setSelection(temp.length());
                et_scantimes.setFocusable(true);
                et_scantimes.setFocusableInTouchMode(true);
                et_scantimes.requestFocus();

                layout_scantimes.setEnabled(false);
                layout_repeat_interval.setEnabled(false);
                layout_tolerance.setEnabled(false);
                tv_confirm.setVisibility(View.INVISIBLE);

                if (imm.isActive()) {

                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

                }


            }
        });

        et_scantimes.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if((actionId & 0xff) == EditorInfo.IME_ACTION_DONE){


                    String ss=et_scantimes.getText().toString().trim();

                    if(ss.equals("")){


                        tv_scantimes_tips.setText(getString(R.string.value_not_empty));

                        tv_scantimes_tips.setVisibility(View.VISIBLE);



                        return true;

                    }

                    int value=Integer.parseInt(ss);

                    // The range is 1 to 10 inclusive. Zero is never accepted, so a scan count
                    // stored here can never be zero when the interval cap divides by it.
                    if (1<=value && value<=10){

                        // The count is written to both beans, so the interval cap uses the new
                        // count whichever bean the plan type picks. The interval row's visibility
                        // is updated later, by the keyboard-hide callback.
                        moreSchBean.setScantimes(value);
                        planBean.setScantimes(value);

                        tv_scantimes.setVisibility(View.VISIBLE);

                        layout_et_scantimes.setVisibility(View.GONE);

                        tv_scantimes_tips.setVisibility(View.GONE);

                        tv_scantimes.setText(String.valueOf(value));

                        et_scantimes.clearFocus();
                        layout_scantimes.setEnabled(true);
                        layout_repeat_interval.setEnabled(true);
                        layout_tolerance.setEnabled(true);

                        if (imm.isActive()) {

                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

                        }

                        tv_confirm.setVisibility(View.VISIBLE);
                        return true;

                    }else{

                        tv_scantimes_tips.setText(getString(R.string.allow_range_patrol_times));

                        tv_scantimes_tips.setVisibility(View.VISIBLE);

                        Utility.spark(tv_scantimes_tips,EditSchMoreActivity.this);


                        return true;

                    }
                }

                return false;
            }

        });

        layout_repeat_interval.setEnabled(edit_mode);

        layout_repeat_interval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tv_repeat_interval_tips.setVisibility(View.VISIBLE);

                tv_repeat_interval.setVisibility(View.INVISIBLE);

                layout_et_repeat_interval.setVisibility(View.VISIBLE);

                String temp=tv_repeat_interval.getText().toString();

                et_repeat_interval.setText(temp);

                et_repeat_interval.setSelection(temp.length());

                et_repeat_interval.setFocusable(true);

                et_repeat_interval.setFocusableInTouchMode(true);

                et_repeat_interval.requestFocus();

                layout_scantimes.setEnabled(false);

                layout_repeat_interval.setEnabled(false);

                layout_tolerance.setEnabled(false);

                tv_confirm.setVisibility(View.INVISIBLE);


                // Works out the largest allowed interval and shows it as a hint before any input.
                // The same formula is used again when Done is pressed.
                int temp_interval = 0;

                String message = "";

                if(planBean.getSch_type()==0){
                    // This is integer division of duration by scan count. For a duration of 96 and
                    // 3 scans the cap is 32; for 100 and 3 it is 33.
                    temp_interval = moreSchBean.getDuration() / moreSchBean.getScantimes();
                }else{
                    temp_interval = planBean.getDuration() / planBean.getScantimes();
                }

                // The unit label follows the sch_type extra, while the cap above follows
                // planBean's type.
                if(sch_type==0) {
                    message = getString(R.string.allow_value) + " " + "0~" + temp_interval + "("+getString(R.string.shift_minute)+")";
                }else{
                    message = getString(R.string.allow_value) + " " + "0~" + temp_interval + "("+getString(R.string.shift_hours)+")";

                }



                tv_repeat_interval_tips.setText(message);

                if (imm.isActive()) {

                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

                }


            }
        });

        et_repeat_interval.setOnEditorActionListener(new TextView.OnEditorActionListener(){

            @Override

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if((actionId & 0xff) == EditorInfo.IME_ACTION_DONE){

                    String ss=et_repeat_interval.getText().toString().trim();

                    if(ss.equals("")){

                        tv_repeat_interval_tips.setText(getString(R.string.value_not_empty));

                        tv_repeat_interval_tips.setVisibility(View.VISIBLE);

                        return true;

                    }

                    // The cap is recomputed here instead of being stored, so it reflects any
                    // scan-count change made after the editor opened.
                    int value=Integer.parseInt(ss);

                    String message = "";

                    int temp_interval = 0;

                    if(planBean.getSch_type()==0){
                        temp_interval = moreSchBean.getDuration() / moreSchBean.getScantimes();
                    }else{
                        temp_interval = planBean.getDuration() / planBean.getScantimes();
                    }

                    // The range is 0 to the cap, inclusive. With a cap of 32, both 0 and 32 are
                    // accepted and 33 shows the range hint again.
                    if (0<=value && value<=temp_interval){

                        // The interval is stored in the same bean the rows were filled from,
                        // chosen by planBean's type.
                        if(planBean.getSch_type()==0){
                            moreSchBean.setRepeat_interval(value);
                        }else{
                            planBean.setRepeat_interval(value);
                        }

                        // Leaving the interval editor restores the interval's own text view.
                        tv_repeat_interval.setVisibility(View.VISIBLE);

                        layout_et_repeat_interval.setVisibility(View.GONE);

                        tv_repeat_interval_tips.setVisibility(View.GONE);

                        tv_repeat_interval.setText(String.valueOf(value));

                        // Re-enables the three rows that were disabled when the interval editor
                        // opened.
                        layout_scantimes.setEnabled(true);

                        layout_repeat_interval.setEnabled(true);

                        layout_tolerance.setEnabled(true);

                        if (imm.isActive()) {

                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

                        }

                        // Confirm comes back here without checking edit_mode. The editor can only
                        // be opened in edit mode, so it is already allowed.
                        tv_confirm.setVisibility(View.VISIBLE);

                        return true;

                    }else{

                        if(sch_type==0){

                            message=getString(R.string.allow_value)+ " "+ "0~"+temp_interval +"("+getString(R.string.shift_minute)+")";
                        }else{

                            message=getString(R.string.allow_value)+ " "+ "0~"+temp_interval +"("+getString(R.string.shift_hours)+")";

                        }

                        // The rejection message is rebuilt the same way as the opening hint, with
                        // the current cap and unit.
                        tv_repeat_interval_tips.setText(message);
                        tv_repeat_interval_tips.setVisibility(View.VISIBLE);
                        Utility.spark(tv_repeat_interval_tips,EditSchMoreActivity.this);

                        return true;

                    }
                }

                return false;
            }

        });

        // The tolerance row is shown only when sch_type is 0. GONE removes its space entirely.
        if(sch_type==0){

            layout_tolerance.setVisibility(View.VISIBLE);

        }else{

            layout_tolerance.setVisibility(View.GONE);

        }
    }


    /**
     * 沉浸状态栏
     */
    private void initSystemBar() {

        // Colours the status bar with the title-bar colour, using both the window API and
        // SystemBarTintManager.
        Window window = getWindow();

        window.getAttributes().flags |= (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Clearing the flag right after setting it leaves the status bar opaque, so that the
        // window can draw the bar's background in the chosen colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));


    }



}
