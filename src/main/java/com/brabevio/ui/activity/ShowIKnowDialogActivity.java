/*
 * Hosts one non-cancelable dialog built from the intent extras and closes itself when its button
 * is pressed. A newer intent that reaches the running activity replaces the dialog, and finish
 * dismisses any open dialog first.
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

import com.brabevio.R;

/**
 * Shows the "I know" notice of event 1004 (MyApplication.showIKnowDialogActivity): title and
 * message from the extras; a view_icon other than 0 marks it as a warning.
 */
public class ShowIKnowDialogActivity extends BaseActivity {

    /**
     * The dialog on screen, or null once finish has dismissed it.
     */
    private AlertDialog dlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_i_konw_dialog);
        dialogShow(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dialogShow(intent);
    }

    @Override
    public void finish() {
        // Dismissing before the activity goes keeps the dialog window from outliving it.
        if (dlg != null) {
            dlg.dismiss();
            dlg = null;
        }
        super.finish();
    }

    private void dialogShow(Intent intent) {
        // Only the latest notice stays on screen.
        if (dlg != null) {
            dlg.dismiss();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.layout_custom_dialog, null);
        ImageView iv_wrong = view.findViewById(R.id.iv_wrong);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        TextView tv_sub_msg = view.findViewById(R.id.tv_sub_msg);
        tv_title.setText(intent.getStringExtra("title"));
        tv_msg.setText(intent.getStringExtra("message"));
        // The sub-message line of the shared dialog layout is not used here.
        tv_sub_msg.setVisibility(View.GONE);
        iv_wrong.setVisibility(intent.getIntExtra("view_icon", 0) != 0 ? View.VISIBLE : View.GONE);
        // Back and outside taps cannot close it, so the button, which finishes the activity, is
        // the only way out.
        dlg = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(R.string.i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();
        dlg.show();
    }
}
