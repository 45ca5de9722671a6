package com.brabevio.wo_item_class;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.addimage.utils.ToastUtils;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import java.util.Objects;
import org.json.JSONObject;

/**
 * Static builders that inflate one form row each from its JSON item and return a view holder.
 * Every builder catches all exceptions, so a bad item yields a partly filled holder instead of a
 * throw.
 */
public class ItemViewII {

    /**
     * Focus is requested first so the soft keyboard opens for this field.
     */
    public static void showInput(Activity activity, EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * If the window has no decor view yet, there is no window token and the keyboard is left as it
     * is.
     */
    public static void hideInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(activity).getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = activity.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static WoItemClass.ViewHolderDividerThin init_item_divider_thin(Activity activity,JSONObject item_data, String sub_form_title){
        WoItemClass.ViewHolderDividerThin viewHolder = new WoItemClass.ViewHolderDividerThin();
        try {
            LayoutInflater inflater2 = activity.getLayoutInflater();
            viewHolder.convertView = inflater2.inflate(R.layout.form_category_divider_thin, null);
            viewHolder.tv_divider = viewHolder.convertView.findViewById(R.id.tv_divider_thin);

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) viewHolder.tv_divider.getLayoutParams();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    /**
     * A missing "height" throws before "color" is read, so both keep their defaults while the view
     * is still returned.
     */
    public static WoItemClass.ViewHolderDividerBold init_item_divider_bold(Activity activity,JSONObject item_data,String sub_form_title){
        WoItemClass.ViewHolderDividerBold viewHolder = new WoItemClass.ViewHolderDividerBold();
        try {
            LayoutInflater inflater2 = activity.getLayoutInflater();
            viewHolder.convertView = inflater2.inflate(R.layout.form_category_divider_bold, null);
            viewHolder.tv_divider = viewHolder.convertView.findViewById(R.id.tv_divider_bold);
            viewHolder.height = item_data.getInt("height");
            viewHolder.color = item_data.getString("color");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    public static WoItemClass.ViewHolderCornerUp init_item_corner_up(Activity activity,JSONObject item_data,String sub_form_title){
        WoItemClass.ViewHolderCornerUp viewHolder = new WoItemClass.ViewHolderCornerUp();
        try {
            LayoutInflater inflater2 = activity.getLayoutInflater();
            viewHolder.convertView = inflater2.inflate(R.layout.form_category_up_corner, null);
            viewHolder.height = item_data.getInt("height");
            viewHolder.color = item_data.getString("color");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    public static WoItemClass.ViewHolderCornerBelow init_item_corner_below(Activity activity,JSONObject item_data,String sub_form_title){
        WoItemClass.ViewHolderCornerBelow viewHolder = new WoItemClass.ViewHolderCornerBelow();
        try {
            LayoutInflater inflater2 = activity.getLayoutInflater();
            viewHolder.convertView = inflater2.inflate(R.layout.form_category_below_corner, null);
            viewHolder.height = item_data.getInt("height");
            viewHolder.color = item_data.getString("color");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

    /**
     * Mutates jsonObject in place: it fills defaults, normalises "value" and keeps it in sync with
     * the field, so callers read user input back from the same object.
     */
    public static WoItemClass.ViewHolderText init_item_text(Activity activity,Fragment fragment,JSONObject jsonObject,int i,boolean is_editable,String sub_form_title) {
        WoItemClass.ViewHolderText viewHolder = new WoItemClass.ViewHolderText();
        try {
            LayoutInflater inflater2 = activity.getLayoutInflater();
            viewHolder.convertView = inflater2.inflate(R.layout.form_category_text, null);
            viewHolder.form_text_title = viewHolder.convertView.findViewById(R.id.form_text_title);
            viewHolder.text_value = viewHolder.convertView.findViewById(R.id.text_value);
            viewHolder.form_required = viewHolder.convertView.findViewById(R.id.form_text_required);
            viewHolder.is_error = viewHolder.convertView.findViewById(R.id.linearLayout_text_need_maintenance);
            viewHolder.text_method = viewHolder.convertView.findViewById(R.id.text_method);
            viewHolder.text_need_maintenance= viewHolder.convertView.findViewById(R.id.text_need_maintenance);
            viewHolder.text_need_maintenance_check_img = viewHolder.convertView.findViewById(R.id.text_need_maintenance_check_img);
            viewHolder.layout_text = viewHolder.convertView.findViewById(R.id.layout_text);
            viewHolder.layout_title = viewHolder.convertView.findViewById(R.id.layout_title);


            // sub_form_title must be non-null; a null throws here and the outer catch returns a
            // holder with only its views bound.
            if(sub_form_title.equals("WO")||sub_form_title.equals("FORM")){
                viewHolder.layout_text.setBackground(activity.getDrawable(R.drawable.layout_style_none));
            }else{
                viewHolder.layout_text.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));
            }

            // Returning false lets the touch carry on to other handlers after the keyboard is
            // hidden.
            viewHolder.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(activity);
                    return false;
                }
            });
            if(!jsonObject.has("value")){
                jsonObject.put("value","");
            }
            // A JSON null comes back from getString as the text "null", so it is treated like an
            // empty value.
            if (jsonObject.getString("value").equals("null")) {
                jsonObject.put("value", "");
            }
            if(!jsonObject.has("required")) {
                jsonObject.put("required", false);
            }
            if(!jsonObject.has("default_value")){
                jsonObject.put("default_value","");
            }
            String default_value = jsonObject.getString("default_value");
            String jsonObjectString = jsonObject.getString("value");
            // The default applies only while the value is empty; a stored non-empty value always
            // wins.
            if(!default_value.equals("")&&jsonObjectString.equals("")){
                jsonObject.put("value",default_value);
            }
            viewHolder.text_value.setText(jsonObject.getString("value"));
            // Stops a scrolling parent from taking the gesture on down and move so the multi-line
            // field can scroll itself, and hands control back on up.
            viewHolder.text_value.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });
            // Safe because "required" was defaulted above; "fault_switch", "method", "fault" and
            // "name" get no defaults, and a missing key ends the setup at that point.
            boolean required = jsonObject.getBoolean("required");
            if (is_editable) {
                if (required) {
                    viewHolder.form_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.form_required.setVisibility(View.GONE);
                }
                if (jsonObject.getBoolean("fault_switch")){
                    viewHolder.is_error.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.is_error.setVisibility(View.GONE);
                }
                viewHolder.text_method.setText(jsonObject.getString("method"));
                // A JSON null or an empty method hides the hint link.
                if (jsonObject.getString("method").equals("null")||jsonObject.getString("method").equals("")){
                    viewHolder.text_method.setVisibility(View.GONE);
                }
            } else {
                // In read-only mode the error row is disabled and gone, so the fault toggle below
                // can only fire while editable.
                viewHolder.text_value.setFocusable(false);
                viewHolder.text_value.setClickable(false);
                viewHolder.text_value.setCursorVisible(false);
                viewHolder.is_error.setEnabled(false);
                viewHolder.form_required.setVisibility(View.GONE);
                viewHolder.is_error.setVisibility(View.GONE);
                viewHolder.text_method.setVisibility(View.GONE);
            }

            viewHolder.text_method.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // Debounces repeated taps so only one bubble opens.
                    if (MyApplication.isFastClick()) {
                        return;
                    }

                    View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_text, null);
                    TextView textView = view.findViewById(R.id.tv_bubble);
                    textView.setText(viewHolder.text_method.getText());

                    BubbleDialog dialog = new BubbleDialog(activity)
                            .addContentView(view)
                            .setClickedView(viewHolder.text_method)
                            .autoPosition(Auto.AROUND)
                            .setThroughEvent(false, true); //监听是否穿透触摸
                    dialog.show();
                }
            });
            // Flips "fault" and writes it back; these colours and icons must match the initial
            // ones set below.
            viewHolder.is_error.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        boolean fault = !jsonObject.getBoolean("fault");
                        if(fault){
                            viewHolder.text_need_maintenance.setTextColor(activity.getResources().getColor(R.color.red_text));
                            viewHolder.form_text_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                            viewHolder.text_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                        }else{
                            viewHolder.text_need_maintenance.setTextColor(activity.getResources().getColor(R.color.heise_2));
                            viewHolder.text_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                            viewHolder.form_text_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                        }
                        jsonObject.put("fault",fault);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // Paints the initial fault state with the same colours the toggle uses.
            if(jsonObject.getBoolean("fault")){
                viewHolder.text_need_maintenance.setTextColor(activity.getResources().getColor(R.color.red_text));
                viewHolder.text_need_maintenance_check_img.setImageResource(R.drawable.device_checkd_64);
                viewHolder.form_text_title.setTextColor(activity.getResources().getColor(R.color.red_text));
            }else{
                viewHolder.text_need_maintenance.setTextColor(activity.getResources().getColor(R.color.heise_2));
                viewHolder.text_need_maintenance_check_img.setImageResource(R.drawable.device_uncheckd_64);
                viewHolder.form_text_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
            }
            viewHolder.form_text_title.setText(jsonObject.getString("name"));
            String form_name = jsonObject.getString("name");
            // A blank or whitespace-only name hides the whole title row.
            if(form_name==null||form_name.trim().equals("")){
                viewHolder.layout_title.setVisibility(View.GONE);
            }else{
                viewHolder.layout_title.setVisibility(View.VISIBLE);
            }
            //自动换行显示
            viewHolder.text_value.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE|InputType.TYPE_CLASS_TEXT);
            // Trims the starting value, so "  abc " is stored and shown as "abc". This runs before
            // the watcher is added, so this setText does not reach it.
            jsonObject.put("value", viewHolder.text_value.getText().toString().trim());
            viewHolder.text_value.setText(jsonObject.getString("value"));
            viewHolder.text_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Editable editable = viewHolder.text_value.getText();
                    int len = editable.length();
                    // Caps input at 1000 characters: pasting up to 1005 keeps the first 1000 and
                    // shows a toast. The setText re-enters this watcher once, at length 1000, and
                    // that pass only stores the value.
                    if (len > 1000) {
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.enter_event_detail));
                        // The cursor is read before setText resets it; an end past 1000 is clamped
                        // to the new end.
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String str = editable.toString();
                        //截取新字符串
                        String newStr = str.substring(0, 1000);
                        viewHolder.text_value.setText(newStr);
                        editable = viewHolder.text_value.getText();
                        //新字符串的长度
                        int newLen = editable.length();
                        //旧光标位置超过字符串长度
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        //设置新光标所在的位置
                        Selection.setSelection(editable, selEndIndex);

                    }
                    try {
                        // The stored value is trimmed while the field keeps its spaces, so leading
                        // or trailing spaces typed by the user never reach the JSON.
                        String enter_text = viewHolder.text_value.getText().toString().trim();
                        jsonObject.put("value",enter_text);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolder;
    }

}
