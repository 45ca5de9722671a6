/*
 * Shows a loading dialog with a progress bar and a message that neither the back key nor an
 * outside touch can dismiss, styled with R.style.LoadDialog. Views are looked up in onCreate,
 * which runs on the first show, so show(String) displays the dialog first and sets the text after.
 * Showing is skipped once the owning activity is finishing.
 */
package com.brabevio.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brabevio.R;

public class LoadingAlertDialog extends AlertDialog {
    private Context mContext;
    private ProgressBar mBar;
    private TextView mMessage;

    public LoadingAlertDialog(Context context) {
        super(context, R.style.LoadDialog);
        // Must be an Activity, because show(String) casts it.
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_loading_layout);  //布局设置

        setCanceledOnTouchOutside(false);
        //设置了是否响应点击外部dialog的操作  false表示不响应点击外部区域的操作

        mBar = (ProgressBar) this.findViewById(R.id.bar);
        // Remains null until the dialog has been shown for the first time.
        mMessage = (TextView) this.findViewById(R.id.message);

        setCancelable(false);
        //设置是否响应物理按键Back操作，要辨别此操作请配合DialogInterface.OnCancelListener
    }


    public void show(String message) {
        // 防止窗口已关闭 但是没有取消等待框一直等待的情况
        if(!((Activity) mContext).isFinishing()) {
            super.show();
            if (mMessage != null) {
                mMessage.setText(message);
            }
        }
    }

    /**
     * Call only after the first show, because mBar is null before onCreate runs.
     */
    public void setIndeterminateDrawable(int resId) {
        mBar.setIndeterminateDrawable(mContext.getResources().getDrawable(resId));
    }

    /**
     * Call only after the first show, because mMessage is null before onCreate runs.
     */
    public void setTextColor(int color) {
        mMessage.setTextColor(color);
    }

}
