/*
 * Shows a dialog with three tappable rows and a close icon, all exposed through getters so that
 * the caller decides what each does. The constructor inflates the layout and looks them up, so the
 * getters work right after construction. Each time the window gains focus, the height is capped at
 * 80% of the screen height. The setters only replace the stored references and do not change the
 * displayed views.
 */
package com.brabevio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brabevio.R;

public class ListDialogScanTimeout extends Dialog {


    private Context mContext;

    private ImageView image_close;
    private LinearLayout layout_scn_qr;
    private LinearLayout layout_bt_enter_code;
    private LinearLayout layout_rescan;

    public ImageView getImage_close() {
        return image_close;
    }

    public void setImage_close(ImageView image_close) {
        this.image_close = image_close;
    }

    public LinearLayout getLayout_scn_qr() {
        return layout_scn_qr;
    }

    public void setLayout_scn_qr(LinearLayout layout_scn_qr) {
        this.layout_scn_qr = layout_scn_qr;
    }

    public LinearLayout getLayout_bt_enter_code() {
        return layout_bt_enter_code;
    }

    public void setLayout_bt_enter_code(LinearLayout layout_bt_enter_code) {
        this.layout_bt_enter_code = layout_bt_enter_code;
    }

    public LinearLayout getLayout_rescan() {
        return layout_rescan;
    }

    public void setLayout_rescan(LinearLayout layout_rescan) {
        this.layout_rescan = layout_rescan;
    }

    public ListDialogScanTimeout(Context mContext, int themeResId) {
        super(mContext, themeResId);
        this.mContext = mContext;
        initView();

    }

    private void initView() {

        View view = View.inflate(mContext, R.layout.dialog_scan_timeout, null);
        layout_scn_qr = view.findViewById(R.id.layout_scn_qr);
        layout_bt_enter_code = view.findViewById(R.id.layout_bt_enter_code);
        layout_rescan = view.findViewById(R.id.layout_rescan);
        image_close = view.findViewById(R.id.image_close);
        setContentView(view);

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Resizing waits for focus because the decor view reports a height of 0 until it has been
        // laid out.
        if (!hasFocus) {
            return;
        } else {
            setHeight();
        }
    }

    private void setWidth() {
        Window dialogWindow = getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        if (dialogWindow.getDecorView().getWidth() >= (int) (d.widthPixels * 0.8)) {
            p.width = (int) (d.widthPixels * 0.8);
        }
        dialogWindow.setAttributes(p);
    }

    private void setHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The cast truncates the limit. Example: a 1921-pixel screen gives 1536.8, which becomes
        // 1536; a dialog of 1536 pixels or more is set to exactly 1536.
        if (dialogWindow.getDecorView().getHeight() >= (int) (d.heightPixels * 0.8)) {
            p.height = (int) (d.heightPixels * 0.8);
        }
        // The attributes are written back in both cases, so this also runs when the height is left
        // unchanged.
        dialogWindow.setAttributes(p);
    }
}
