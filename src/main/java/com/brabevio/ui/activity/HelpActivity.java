/*
 * Shows a dialog in a transparent window after a start of work, offering to open today's to-do
 * report, with a checkbox to stop these prompts. A two-second CountDownTimer counts down on the
 * confirm button and confirms on its own if nothing interrupts it. Both confirm paths save the
 * opt-out when the box is checked, open WebViewActivity with a JSON login post for the pending
 * report page, and finish. Cancel stops the timer, saves the opt-out when checked, and finishes
 * without opening the report. onPause cancels the timer, and onResume restarts it from the full
 * two seconds; the dialog is created only on the first resume.
 */
package com.brabevio.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.WebPostBean;

import java.util.HashMap;

public class HelpActivity extends AppCompatActivity {

    private AlertDialog di;
    private View checkbox;
    private CheckBox cBox;
    private CountDownTimer timer;

    /** After a start of work: today's to-do prompt, unless the user turned it off there. */
    public static void startAfterCheckIn(Context context) {
        // A null or false setting means no prompt; Boolean.TRUE.equals avoids unboxing a null.
        if (Boolean.TRUE.equals(MyApplication.login_userBean.getOrmLoginUser().getView_today_deal_with())) {
            context.startActivity(new Intent(context, HelpActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A color of 0 is fully transparent, so only the dialog shows over the previous screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The checkbox view is inflated once and reused as the dialog's custom view; cBox is read
        // when either button, or the timer, closes the dialog.
        checkbox = LayoutInflater.from(this).inflate(R.layout.checkbox, null);
        cBox = (CheckBox) checkbox.findViewById(R.id.check);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is built once; later resumes only restart the countdown, which begins again
        // at two seconds.
        if (di == null) {
            createDialog();
        } else if (timer != null) {
            timer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
    }

    private void createDialog() {
        timer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 1500 ms left shows as (1s) on the confirm button.
                int seconds = (int) (millisUntilFinished / 1000);
                if (di != null) {
                    String fm_text = getResources().getString(R.string.confirm);
                    String text = fm_text + "(" + String.valueOf(seconds) + "s)";
                    di.getButton(DialogInterface.BUTTON_POSITIVE).setText(text);
                }
            }

            @Override
            public void onFinish() {
                // Running out of time acts like pressing confirm.
                if (di != null) {
                    di.dismiss();
                }
                show_web_view();
                finish();
            }
        };
        di = new AlertDialog.Builder(this)
                .setTitle(R.string.start_work_ok)
                .setMessage(R.string.to_view_today_deal_with)
                .setView(checkbox)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        show_web_view();
                        finish();
                    }
                })
                .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        // The opt-out is saved only when the box is checked. A failed database
                        // update is printed, and the in-memory flag stays false.
                        if (cBox.isChecked()) {
                            MyApplication.login_userBean.getOrmLoginUser().setView_today_deal_with(false);
                            try {
                                MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        finish();
                    }
                })
                .create();
        timer.start();
        di.show();
    }

    private void show_web_view() {
        if (cBox.isChecked()) {
            MyApplication.login_userBean.getOrmLoginUser().setView_today_deal_with(false);
            try {
                MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Gson gson = new Gson();
        // Opens the web page through the login jump endpoint. The JSON carries the company, the
        // user name, the stored password, the target page pendingreport/admin and an empty
        // parameter map.
        String url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/site/login_web_jump";
        WebPostBean webPostBean = new WebPostBean();
        webPostBean.setCompany(MyApplication.login_userBean.getOrmLoginUser().getUser_company());
        webPostBean.setUsername(MyApplication.login_userBean.getOrmLoginUser().getUser_name());
        webPostBean.setPwd(MyApplication.login_userBean.getOrmLoginUser().getUser_password());
        HashMap<String, Object> param_map = new HashMap<>();
        webPostBean.setPage("pendingreport/admin");
        webPostBean.setParam(param_map);
        String history_postData = gson.toJson(webPostBean);
        // WebViewActivity receives the title, the JSON post body and the URL as string extras.
        Intent intent = new Intent(HelpActivity.this, WebViewActivity.class);
        intent.putExtra("report_title", getString(R.string.to_do_today));
        intent.putExtra("postData", history_postData);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
