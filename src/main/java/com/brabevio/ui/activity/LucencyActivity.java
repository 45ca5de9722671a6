/*
 * Shows one non-cancelable alert built from the intent's title, message and category extras, and
 * closes the activity when its single button is tapped. onNewIntent rebuilds the alert and
 * replaces any alert already showing. Only the categories "WO" and "MSG" show the message text,
 * and tapping the button for "WO" also posts EVENT_WO_CHANGE over EventBus.
 */
package com.brabevio.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.EventBusBean;

import org.greenrobot.eventbus.EventBus;

public class LucencyActivity extends BaseActivity{

    AlertDialog.Builder builder=null;
    Dialog dialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucency);
        String title=getIntent().getStringExtra("title");
        String message=getIntent().getStringExtra("message");
        String category=getIntent().getStringExtra("category");
        dialogShow( title,message,category);
    }

    /**
     * Dismisses the alert before finishing so it does not outlive the activity's window.
     */
    @Override
    public void finish() {
        if(dialog!=null) {
            dialog.dismiss();
            dialog = null;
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
        String title=intent.getStringExtra("title");
        String message=intent.getStringExtra("message");
        // The category still comes from the intent that first started the activity; only the title
        // and message come from the new one.
        String category=getIntent().getStringExtra("category");
        dialogShow( title,message,category);
    }

    /**
     * Dismisses any current alert first, so at most one is ever showing.
     */
    private void dialogShow(String title,String message,String category){
        if(dialog!=null) {
            dialog.dismiss();
            dialog = null;
        }

        builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        if(category.equals("WO")||category.equals("MSG"))
            builder.setMessage(message);

        builder.setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener()  {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if(category.equals("WO")) {
                    EventBusBean eventBusBean = new EventBusBean();
                    eventBusBean.setX(MyApplication.EVENT_WO_CHANGE);
                    EventBus.getDefault().post(eventBusBean);
                }
                finish();
            }
        });

        builder.setCancelable(false);
        dialog  = builder.create();
        // If showing throws, the error is printed and the activity stays open with no alert.
        try{
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
