/*
 * Shows a dialog listing login users to choose from. The constructor inflates
 * dialog_switch_user_list, sets the title and binds the given list to DiaLogUserAdapter. Callers
 * use getListView and getImage_close to react to a choice or to closing, and the height is capped
 * at 60% of the screen when the window gains focus.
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
import com.brabevio.adapter.DiaLogUserAdapter;
import com.brabevio.db.ormbean.ORMLoginUser;

import java.util.ArrayList;
import java.util.List;

public class ListDialogSwitchUser extends Dialog {
    private ListView lv_user;
    private Context context;
    /**
     * Must be an ArrayList, because the constructor casts it for the adapter; any other List type
     * throws ClassCastException.
     */
    private List<ORMLoginUser> loginUserList = new ArrayList<>();

    private TextView tv_title;
    private ImageView image_close;

    private DiaLogUserAdapter diaLogUserAdapter;

    public ListDialogSwitchUser(Context context, int themeResId, List<ORMLoginUser> loginUserList, String title) {
        super(context, themeResId);
        this.context = context;
        this.loginUserList = loginUserList;
        init_view_user();

        // A null title falls back to the R.string.select_shift resource.
        if (title == null){
            tv_title.setText(R.string.select_shift);
        }else {
            tv_title.setText(title);
        }

        diaLogUserAdapter = new DiaLogUserAdapter(context, (ArrayList<ORMLoginUser>) loginUserList);
        lv_user.setAdapter(diaLogUserAdapter);


    }

    public ImageView getImage_close() {
        return image_close;
    }

    /**
     * Replaces the field only; the close icon in the layout stays the same.
     */
    public void setImage_close(ImageView image_close) {
        this.image_close = image_close;
    }


    public ListView getListView(){
        return lv_user;
    }
    private void init_view_user() {
        View view = View.inflate(context,R.layout.dialog_switch_user_list,null);
        lv_user = (ListView) view.findViewById(R.id.lv_user);
        this.tv_title = (TextView)view.findViewById(R.id.tv_title);
        this.image_close = (ImageView) view.findViewById(R.id.image_close);

        setContentView(view);
    }

    private void setHeight() {
        Window dialogWindow = getWindow();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Applies the cap only when the content already reaches 60% of the screen height; shorter
        // dialogs keep their size.
        if (dialogWindow.getDecorView().getHeight() >= (int) (d.heightPixels * 0.6)){
            p.height = (int) (d.heightPixels * 0.6);
        }
        dialogWindow.setAttributes(p);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This runs after layout, so the decor view height has been measured; focus loss is
        // ignored.
        if (!hasFocus) {
            return;
        }
        setHeight();
    }
}
