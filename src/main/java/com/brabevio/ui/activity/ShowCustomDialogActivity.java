/*
 * Shows a non-cancelable notice about the logged-in user's account limit date. dialogShow first
 * decides whether the date has passed. If it has, it logs the user out in the stored record and
 * posts stop events, then builds the dialog. Its text, colours and button label follow that
 * decision. The button either just closes this screen or, once past the limit, calls
 * AtyContainer.finishAllActivity and starts MainActivity. exit_app carries the decision from
 * dialogShow to the button handler.
 */
package com.brabevio.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabevio.MainActivity;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;
import com.brabevio.utils.TimeUtil;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ShowCustomDialogActivity extends BaseActivity 
{
	
	private View view_custom_dialog;
	AlertDialog dlg;
	AlertDialog.Builder builder = null ;
    /**
     * Set in dialogShow and read again when the dialog button is pressed.
     */
    private Boolean exit_app = false;


	@SuppressWarnings( "deprecation" )
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView(R.layout.activity_show_i_konw_dialog);



        // The decision is recomputed every time the activity is created.
        exit_app = false;
		dialogShow();
	}
	@Override
	public void finish()
	{
		// Dismisses the dialog before the activity finishes so its window is not left attached to
		// a finishing activity.
		if (dlg != null) 
		{
			dlg.dismiss();
			dlg = null;
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void dialogShow()
	{
		if(MyApplication.login_userBean.getOrmLoginUser().getOver_limit_date()!=null) {
            // The end-of-day time is appended, so a limit date counts as passed only after its
            // final second; the whole limit day still counts as within the limit.
            Date over_limit_date = TimeUtil.getDate(MyApplication.login_userBean.getOrmLoginUser().getOver_limit_date()+" 23:59:59", "yyyy-MM-dd HH:mm:ss");
            Date current_date = new Date();
            if (over_limit_date.getTime() < current_date.getTime()) {
                exit_app = true;
            }
        }
		 // Once the limit date has passed, clears the stored user's login state, saves it, and
		 // posts four EventBus events in this order.
		 if(exit_app==true) {
             try {
                 MyApplication.login_userBean.getOrmLoginUser().setIs_work(0);
                 MyApplication.login_userBean.getOrmLoginUser().setIs_login(0);
                 MyApplication.login_userBean.getOrmLoginUser().setIs_used(1);
                 MyApplication.login_userBean.getOrmLoginUser().setSession_id(null);
                 MyApplication.login_userBean.getOrmLoginUser().setLogin_state(1);
                 MyApplication.daoLoginUser.update(MyApplication.login_userBean.getOrmLoginUser());
                 MyApplication.login_userBean.setIsHaveValue(0);
                 EventBusBean etb_tmp = new EventBusBean();
                 etb_tmp.setX(MyApplication.EVENT_BUS_LOCATION_STOP);
                 EventBus.getDefault().post(etb_tmp);
                 EventBusBean etb_tmp2 = new EventBusBean();
                 etb_tmp2.setX(MyApplication.EVENT_BUS_TRACK_STOP);
                 EventBus.getDefault().post(etb_tmp2);

                 EventBusBean etb_tmp3 = new EventBusBean();
                 etb_tmp3.setX(MyApplication.EVENT_BUS_DANGER_EXIT_STOP);
                 EventBus.getDefault().post(etb_tmp3);

                 EventBusBean etb_tmp4 = new EventBusBean();
                 etb_tmp4.setX(MyApplication.EVENT_BUS_MQTT_STOP);
                 EventBus.getDefault().post(etb_tmp4);

             } catch (Exception e) {
                 e.printStackTrace();
             }
         }
		// Drops any dialog already shown so only one is on screen at a time.
		if (dlg != null) 
		{
			dlg.dismiss();
			dlg = null;
		}

		view_custom_dialog = LayoutInflater.from(this)
				.inflate(R.layout.layout_custom_dialog, null);


		ImageView iv_wrong = view_custom_dialog
				.findViewById(R.id.iv_wrong);
		TextView tv_title = view_custom_dialog
				.findViewById(R.id.tv_title);
		TextView tv_msg = view_custom_dialog
				.findViewById(R.id.tv_msg);
        TextView tv_sub_msg = view_custom_dialog
				.findViewById(R.id.tv_sub_msg);
        // The sub-message shows the raw limit-date string.
        tv_sub_msg.setText(MyApplication.login_userBean.getOrmLoginUser().getOver_limit_date());
        // A stored reason becomes the title; otherwise the default out-of-limit text is used.
        tv_title.setText(MyApplication.login_userBean.getOrmLoginUser().getOver_limit_reason()!=null? MyApplication.login_userBean.getOrmLoginUser().getOver_limit_reason():getString(R.string.out_of_limit));

		String OK_string = null;
		// Past the limit, the notice is shown in red with the error icon and an immediate-quit
		// button; otherwise it is a plain acknowledgement.
		if (exit_app == true) {
			OK_string = getString(R.string.quit_immediately);
			iv_wrong.setVisibility(View.VISIBLE);
            tv_msg.setTextColor(getResources().getColor(R.color.red_text));
            tv_title.setTextColor(getResources().getColor(R.color.red_text));
            tv_sub_msg.setTextColor(getResources().getColor(R.color.red_text));
            tv_msg.setText(getString(R.string.has_been_suspended));
		}else
		{
			OK_string = getString(R.string.i_know);
			iv_wrong.setVisibility(View.GONE);
            tv_msg.setText(getString(R.string.over_deal_with));
		}
		builder = new AlertDialog.Builder(this);
		builder.setTitle(null);
		builder.setView(view_custom_dialog);
		builder.setMessage(null);
		// Back and outside touches cannot close the dialog, so the positive button is the only way
		// out.
		builder.setCancelable(false);
		builder.setPositiveButton(OK_string, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface di, int id)
			{
				di.dismiss();
                // When past the limit, finishAllActivity is called and MainActivity is started
                // before this activity finishes.
                if (exit_app == true) {
                    AtyContainer.getInstance()
                            .finishAllActivity();
                    Intent intent = new Intent(MyApplication.mContext, MainActivity.class);
                    startActivity(intent);
                }
                finish();
			}
		});

		dlg = builder.create();
		dlg.show();
	}
}
