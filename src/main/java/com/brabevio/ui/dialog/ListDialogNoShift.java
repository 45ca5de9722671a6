/*
 * Shows a dialog with three tappable rows, exposed through getters so that the caller attaches
 * their click handling. The constructor inflates the layout and looks up the rows. Each time the
 * window gains focus, the dialog's height is capped at 80% of the screen height. The setters only
 * replace the stored references and leave the displayed views as they are.
 */
package com.brabevio.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.brabevio.R;

public class ListDialogNoShift extends Dialog {


    private Context mContext;

    private LinearLayout layout_refresh_shift;
    private LinearLayout layout_temp_go_to_work;
    private LinearLayout layout_reselect;

    public LinearLayout getLayout_refresh_shift() {
        return layout_refresh_shift;
    }

    public void setLayout_refresh_shift(LinearLayout layout_refresh_shift) {
        this.layout_refresh_shift = layout_refresh_shift;
    }

    public LinearLayout getLayout_temp_go_to_work() {
        return layout_temp_go_to_work;
    }

    public void setLayout_temp_go_to_work(LinearLayout layout_temp_go_to_work) {
        this.layout_temp_go_to_work = layout_temp_go_to_work;
    }

    public LinearLayout getLayout_reselect() {
        return layout_reselect;
    }

    public void setLayout_reselect(LinearLayout layout_reselect) {
        this.layout_reselect = layout_reselect;
    }


    public ListDialogNoShift(Context mContext, int themeResId) {
        super(mContext, themeResId);
        this.mContext = mContext;
        // The rows are looked up here, so the getters return them right after construction, before
        // show().
        initView();

    }




    private void initView() {



        View view= View.inflate(mContext, R.layout.dialog_no_shift, null);
        layout_refresh_shift = view.findViewById(R.id.layout_refresh_shift);
        layout_temp_go_to_work = view.findViewById(R.id.layout_temp_go_to_work);
        layout_reselect = view.findViewById(R.id.layout_reselect);


        setContentView(view);

    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On focus gain the decor view has been laid out and reports a real height; before layout
        // getHeight returns 0 and the cap would never apply.
        if (!hasFocus) {
            return;
        }else{
          setHeight();
        }
    }

    private void setWidth() {
        Window dialogWindow= getWindow();
        DisplayMetrics d=mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p=dialogWindow.getAttributes();
        if(dialogWindow.getDecorView().getWidth()>=(int)(d.widthPixels*0.8)){
            p.width=(int)(d.widthPixels*0.8);
        }
        dialogWindow.setAttributes(p);
    }

    private void setHeight(){
        Window dialogWindow=getWindow();
        DisplayMetrics d=mContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p=dialogWindow.getAttributes();
        // The cap applies only when the content is at least 80% of the screen height. Example: on
        // a 2000-pixel screen the limit is 1600, so a 1700-pixel dialog becomes 1600 while a
        // 1200-pixel one keeps its height.
        if(dialogWindow.getDecorView().getHeight()>=(int)(d.heightPixels*0.8)){
            p.height=(int)(d.heightPixels*0.8);
        }
        // Writing the attributes back is what applies the new height to the window.
        dialogWindow.setAttributes(p);
    }
}
