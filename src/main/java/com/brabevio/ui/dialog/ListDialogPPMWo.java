/*
 * Shows a titled dialog listing work-order summary records. The constructor inflates the layout,
 * sets the title to the given ppm string and binds the records to the list view through
 * DiaLogPPMWoAdapter. The list view and close icon are exposed through getters so that the caller
 * handles taps. Each time the window gains focus, the height is capped at 80% of the screen
 * height.
 */
package com.brabevio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabevio.R;
import com.brabevio.adapter.DiaLogPPMWoAdapter;
import com.brabevio.net.bean.GetPPMInfoResponseBean;

import java.util.List;

public class ListDialogPPMWo extends Dialog {


    private final Context mContext;
    private ListView lv_wo;
    private TextView tv_title;
    private ImageView image_close;
    /**
     * The adapter receives this same list reference, so the rows reflect this list object.
     */
    List<GetPPMInfoResponseBean.WoRecordSummaryBean> woRecordSummaryBeanList;

    public ImageView getImage_close() {
        return image_close;
    }

    public void setImage_close(ImageView image_close) {
        this.image_close = image_close;
    }

    public ListView getListView() {
        return lv_wo;
    }


    public ListDialogPPMWo(Context mContext, int themeResId, List<GetPPMInfoResponseBean.WoRecordSummaryBean> woRecordSummaryBeanList, String ppm) {
        super(mContext, themeResId);
        this.mContext = mContext;
        this.woRecordSummaryBeanList = woRecordSummaryBeanList;
        // initView must run before the title and adapter are set, because it assigns tv_title and
        // lv_wo.
        initView();
        tv_title.setText(ppm);
        DiaLogPPMWoAdapter diaLogPPMWoAdapter = new DiaLogPPMWoAdapter(mContext,woRecordSummaryBeanList );
        lv_wo.setAdapter(diaLogPPMWoAdapter);

    }


    private void initView() {


        View view = View.inflate(mContext, R.layout.dialog_wo_list, null);
        lv_wo = view.findViewById(R.id.lv_wo);
        tv_title = view.findViewById(R.id.tv_title);
        image_close = view.findViewById(R.id.image_close);

        setContentView(view);

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Resizing waits for focus because only then has the decor view been laid out with a real
        // height.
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
        // The cap applies only when the content reaches the limit. Example: a 1280-pixel screen
        // gives a limit of 1024, so a 1100-pixel list dialog is set to 1024.
        if (dialogWindow.getDecorView().getHeight() >= (int) (d.heightPixels * 0.8)) {
            p.height = (int) (d.heightPixels * 0.8);
        }
        dialogWindow.setAttributes(p);
    }
}
