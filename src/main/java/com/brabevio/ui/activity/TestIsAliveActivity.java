/*
 * Lets the logged-in user adjust two alarm timings, a detection interval and a delay before an
 * unhandled warning is sent, with one seek bar for each. The current values come from the user
 * object held by MyApplication.login_userBean, and each seek bar listener rewrites both its label
 * and the matching field. The save button copies the fields onto that user object and persists it
 * through daoLoginUser. The default button loads the user's default values into the controls and
 * persists them at once.
 */
package com.brabevio.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevio.MyApplication;
import com.brabevio.R;

public class TestIsAliveActivity extends BaseActivity{
    private TextView tv_detection_interval,tv_waring_send;
    private SeekBar seekbar_detection_interval,seekbar_interval_send;
    /**
     * Pending warning delay in seconds; the save button writes it to the user's unhandled alarm
     * time.
     */
    private int warning_send_value=0;
    /**
     * Pending detection interval in seconds; the save button writes it to the user's static alarm
     * time.
     */
    private int detection_interval_value=0;
    private Button save_button ,default_button;
    /**
     * Format string from resources that receives the minute count as its one integer argument.
     */
    private String warning_send;
    private String detection_interval;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_alive);
        warning_send= TestIsAliveActivity.this.getString(R.string.warning_send);
        detection_interval=TestIsAliveActivity.this.getString(R.string.detection_interval);
        // Both values are read before any view is set up, so the labels and seek bars below start
        // from the stored settings.
        warning_send_value = MyApplication.login_userBean.getOrmLoginUser().getUnhandled_alarm_time();
        detection_interval_value = MyApplication.login_userBean.getOrmLoginUser().getStatic_alarm_time();
        //设置值以秒为单位，显示时按分钟换算
        tv_detection_interval = (TextView) findViewById(R.id.tv_detection_interval);
        // Integer division truncates, so a stored 150 seconds shows as 2 minutes.
        tv_detection_interval.setText(String.format(detection_interval, detection_interval_value/60));
        TextView title = (TextView) findViewById(R.id.title_wo_executor);
        title.setText(R.string.emp_danger_settings);
        tv_waring_send=(TextView)findViewById(R.id.tv_warning_send);
        tv_waring_send.setText(String.format(warning_send, warning_send_value/60));
        seekbar_interval_send=(SeekBar)findViewById(R.id.seekbar_interval_send);
        ImageView quit = (ImageView)findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seekbar_detection_interval = (SeekBar) findViewById(R.id.seekbar_detection_interval);
        // Progress is a minute count. Progress 0 is raised to 1 minute, so the field never drops
        // below 60 seconds; progress 7 shows 7 and stores 420.
        seekbar_detection_interval.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress==0){
                    tv_detection_interval.setText(String.format(detection_interval,1));
                    detection_interval_value=60;
                }else {
                    tv_detection_interval.setText(String.format(detection_interval, progress));
                    detection_interval_value=progress*60;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Uses the same mapping as the detection bar: progress 0 stores 60 seconds and progress n
        // stores n*60.
        seekbar_interval_send.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(progress==0){
                    tv_waring_send.setText(String.format(warning_send, 1));
                    warning_send_value=60;
                }else {
                    tv_waring_send.setText(String.format(warning_send, progress));
                    warning_send_value=progress*60;
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // These calls come after both listeners are registered, so when the progress actually
        // changes the callbacks re-derive the fields from whole minutes; a stored 90 seconds
        // becomes progress 1, and the field becomes 60.
        seekbar_detection_interval.setProgress(detection_interval_value/60);
        seekbar_interval_send.setProgress(warning_send_value/60);
        save_button = (Button) findViewById(R.id.save_button);
        default_button = (Button) findViewById(R.id.default_button);
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared user object is changed in memory before persisting, so the new values
                // and the self-modified flag stay on it even if the update throws, because the
                // catch only logs.
                MyApplication.login_userBean.getOrmLoginUser().setStatic_alarm_time(detection_interval_value);
                MyApplication.login_userBean.getOrmLoginUser().setUnhandled_alarm_time(warning_send_value);
                MyApplication.login_userBean.getOrmLoginUser().setSelf_modify_danger_settings(true);
                try {
                    MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                    // Shown only when the update returns without throwing.
                    Toast.makeText(TestIsAliveActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        default_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_detection_interval.setText(String.format(detection_interval,MyApplication.login_userBean.getOrmLoginUser().getStatic_alarm_time_default()/60));
                // setProgress triggers the listener above, which also resets the pending field
                // from the default's minute count.
                seekbar_detection_interval.setProgress(MyApplication.login_userBean.getOrmLoginUser().getStatic_alarm_time_default()/60);
                tv_waring_send.setText(String.format(warning_send, MyApplication.login_userBean.getOrmLoginUser().getUnhandled_alarm_time_default()/60));
                seekbar_interval_send.setProgress(MyApplication.login_userBean.getOrmLoginUser().getUnhandled_alarm_time_default()/60);

                // Defaults are written and persisted immediately without the save button, and the
                // self-modified flag is still set to true.
                MyApplication.login_userBean.getOrmLoginUser().setStatic_alarm_time(MyApplication.login_userBean.getOrmLoginUser().getStatic_alarm_time_default());
                MyApplication.login_userBean.getOrmLoginUser().setUnhandled_alarm_time(MyApplication.login_userBean.getOrmLoginUser().getUnhandled_alarm_time_default());
                MyApplication.login_userBean.getOrmLoginUser().setSelf_modify_danger_settings(true);
                try {
                    MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                    Toast.makeText(TestIsAliveActivity.this, R.string.saved, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only delegates; nothing on this screen starts an activity for a result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
