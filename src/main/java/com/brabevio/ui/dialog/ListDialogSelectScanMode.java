/*
 * Shows a dialog with a caller-supplied title, a QR option row, an NFC option row and a close
 * icon; the caller gets these through getters and attaches the actions. The constructor inflates
 * the layout, then sets the title. Each time the window gains focus, the height is capped at 80%
 * of the screen height.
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
import android.widget.TextView;

import com.brabevio.R;

public class ListDialogSelectScanMode extends Dialog {
    private TextView dialog_quxiao;
    private final Context mContext;
    private TextView tv_title;

    private LinearLayout layout_scan_qr;
    private ImageView image_close;
    private LinearLayout layout_scan_nfc;

    public LinearLayout getLayout_scan_qr() {
        return layout_scan_qr;
    }

    public void setLayout_scan_qr(LinearLayout layout_scan_qr) {
        this.layout_scan_qr = layout_scan_qr;
    }

    public ImageView getImage_close() {
        return image_close;
    }

    public void setImage_close(ImageView image_close) {
        this.image_close = image_close;
    }

    public LinearLayout getLayout_scan_nfc() {
        return layout_scan_nfc;
    }

    public void setLayout_scan_nfc(LinearLayout layout_scan_nfc) {
        this.layout_scan_nfc = layout_scan_nfc;
    }

    public ListDialogSelectScanMode(Context mContext, int themeResId,String title) {
        super(mContext, themeResId);
        this.mContext = mContext;

        initView();
        // This must follow initView, which assigns tv_title.
        tv_title.setText(title);

    }


    private void initView() {


        View view = View.inflate(mContext, R.layout.dialog_select_scan_mode, null);
        dialog_quxiao = view.findViewById(R.id.dialog_quxiao);
        tv_title = view.findViewById(R.id.tv_title);

        layout_scan_qr = view.findViewById(R.id.layout_scan_qr);
        layout_scan_nfc = view.findViewById(R.id.layout_scan_nfc);
        image_close = view.findViewById(R.id.image_close);


        setContentView(view);

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On focus gain the decor view has been laid out, so its height can be compared with the
        // limit.
        if (!hasFocus) {
            return;
        } else {
            setHeight();
        }
    }

    private void setHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Example: a 1600-pixel screen gives a limit of 1280; a dialog of 1300 pixels is cut to
        // 1280, and one of 900 pixels keeps its height.
        if (dialogWindow.getDecorView().getHeight() >= (int) (d.heightPixels * 0.8)) {
            p.height = (int) (d.heightPixels * 0.8);
        }
        dialogWindow.setAttributes(p);
    }

}
