package com.brabevio.wo_item_class;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.bean.LocationBean;
import com.brabevio.ui.activity.WoBDSelectAddressActivity;
import com.brabevio.ui.activity.WoGMSelectAddressActivity;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import org.json.JSONObject;

/**
 * Builds single form-item views from JSON item descriptions. Each view writes user edits straight
 * back into the JSONObject it was built from.
 */
public class ItemViewII {

    /**
     * Builds the device-code text item. In fill mode it is editable and capped at 64 characters;
     * otherwise it is read-only.
     */
    public static WoItemClass.ViewHolderDeviceCode init_item_device_code(Activity activity, final JSONObject jsonObject,
                                                                         boolean fill_mode, String request_type) {
        WoItemClass.ViewHolderDeviceCode viewHolderDeviceCode = new WoItemClass.ViewHolderDeviceCode();
        // Any JSON or view error is only printed. The holder is then returned with whatever was
        // set before the error. A missing key such as "required", "name" or "hint" leaves later
        // fields unset and no text listener attached.
        try {
            viewHolderDeviceCode.convertView = activity.getLayoutInflater().inflate(R.layout.wo_category_device_code, null);
            viewHolderDeviceCode.wo_layout_category_device_code = (LinearLayout) viewHolderDeviceCode.convertView.findViewById(R.id.wo_layout_category_device_code);
            viewHolderDeviceCode.layout_title = (LinearLayout) viewHolderDeviceCode.convertView.findViewById(R.id.layout_title);
            viewHolderDeviceCode.wo_device_code_required = (TextView) viewHolderDeviceCode.convertView.findViewById(R.id.wo_device_code_required);
            viewHolderDeviceCode.wo_device_code_title = (TextView) viewHolderDeviceCode.convertView.findViewById(R.id.wo_device_code_title);
            viewHolderDeviceCode.wo_device_code_value = (EditText) viewHolderDeviceCode.convertView.findViewById(R.id.wo_device_code_value);

            // Only "WO" and "FORM" get the plain background; every other request type gets the
            // yellow one. A null request_type throws here and is caught below.
            if (request_type.equals("WO") || request_type.equals("FORM")) {
                viewHolderDeviceCode.wo_layout_category_device_code.setBackground(activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderDeviceCode.wo_layout_category_device_code.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));
            }

            // Tapping anywhere on the item closes the soft keyboard. Returning false leaves the
            // touch for child views and the parent.
            viewHolderDeviceCode.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(activity);
                    return false;
                }
            });

            if (jsonObject.getBoolean("required")) {
                viewHolderDeviceCode.wo_device_code_required.setVisibility(View.VISIBLE);
            } else {
                viewHolderDeviceCode.wo_device_code_required.setVisibility(View.GONE);
            }

            viewHolderDeviceCode.wo_device_code_title.setText(jsonObject.getString("name"));
            String title = jsonObject.getString("name");
            if (title == null || title.trim().equals("")) {
                viewHolderDeviceCode.layout_title.setVisibility(View.GONE);
            } else {
                viewHolderDeviceCode.layout_title.setVisibility(View.VISIBLE);
            }
            viewHolderDeviceCode.wo_device_code_value.setHint(jsonObject.getString("hint"));
            if (fill_mode) { //新任务  显示填写
                viewHolderDeviceCode.wo_device_code_value.setText("");
                viewHolderDeviceCode.wo_device_code_value.setText(jsonObject.getString("value"));
            } else { //查看
                viewHolderDeviceCode.wo_device_code_value.setText(jsonObject.getString("value"));
                viewHolderDeviceCode.wo_device_code_value.setEnabled(false);
                // In view mode the hint is cleared, so an empty read-only field shows nothing
                // instead of a prompt.
                viewHolderDeviceCode.wo_device_code_value.setHint(null);
            }

            // This listener is added only after the initial text is set, so loading a stored value
            // does not write it back to the JSON. A stored value longer than 64 characters also
            // stays untruncated until the user edits it.
            viewHolderDeviceCode.wo_device_code_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Editable editable = viewHolderDeviceCode.wo_device_code_value.getText();
                    // Calling setText below fires this listener again. That nested call sees
                    // exactly 64 characters and skips this block, so the truncation cannot loop.
                    // For example, pasting into a 60-character field to reach 70 characters with
                    // the cursor at 70 keeps the first 64 characters and clamps the cursor to 64.
                    if (editable.length() > 64) {
                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.enter_event_title));
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String str = editable.toString();
                        //截取新字符串
                        String newStr = str.substring(0, 64);
                        viewHolderDeviceCode.wo_device_code_value.setText(newStr);
                        editable = viewHolderDeviceCode.wo_device_code_value.getText();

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
                        String value = editable.toString();
                        // The passed-in JSONObject is the live form state: every keystroke
                        // overwrites its "value". This field stores the text untrimmed.
                        jsonObject.put("value", value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return viewHolderDeviceCode;
    }

    /**
     * Builds the location item. activity may be null when fragment is given; the map picker result
     * then returns to the fragment.
     */
    public static WoItemClass.ViewHolderLocation init_item_location(final Activity activity, final Fragment fragment,
                                                                    final JSONObject jsonObject, final int wo_index,
                                                                    final boolean fill_mode, final String request_type) {

        final WoItemClass.ViewHolderLocation viewHolderLocation = new WoItemClass.ViewHolderLocation();
        // If activity is null, the fragment supplies the host activity. A null fragment here
        // throws out of the method, because this line is outside the try. A fragment with no
        // activity fails inside the try instead.
        final Activity context_activity = (activity == null ? fragment.getActivity() : activity);

        try {
            viewHolderLocation.convertView = context_activity.getLayoutInflater().inflate(R.layout.wo_category_location, null);
            viewHolderLocation.wo_layout_category_location = (LinearLayout) viewHolderLocation.convertView.findViewById(R.id.wo_layout_category_location);
            viewHolderLocation.layout_title = (LinearLayout) viewHolderLocation.convertView.findViewById(R.id.layout_title);
            viewHolderLocation.wo_location_required = (TextView) viewHolderLocation.convertView.findViewById(R.id.wo_location_required);
            viewHolderLocation.wo_location_title = (TextView) viewHolderLocation.convertView.findViewById(R.id.wo_location_title);
            viewHolderLocation.wo_location_value = (EditText) viewHolderLocation.convertView.findViewById(R.id.wo_location_value);
            viewHolderLocation.wo_location_image = (ImageView) viewHolderLocation.convertView.findViewById(R.id.wo_location_image);
            viewHolderLocation.location_method = (TextView) viewHolderLocation.convertView.findViewById(R.id.location_method);

            viewHolderLocation.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(context_activity);
                    return false;
                }
            });

            viewHolderLocation.wo_location_value.setMovementMethod(ScrollingMovementMethod.getInstance());
            // The value box scrolls by itself inside a scrolling form. The parent is told not to
            // intercept touches from press until release, so dragging scrolls the text rather than
            // the page. Returning false lets the EditText still handle the touch.
            viewHolderLocation.wo_location_value.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //通知父控件不要干扰
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    //通知父控件不要干扰
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    //通知父控件不要干扰
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
            });


            viewHolderLocation.location_method.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // 防止快速点击
                    if (MyApplication.isFastClick()) {
                        return;
                    }

                    View view = LayoutInflater.from(context_activity).inflate(R.layout.dialog_bubble_text, null);
                    TextView tv_bubble = (TextView) view.findViewById(R.id.tv_bubble);
                    // The bubble repeats the method text in full next to the label.
                    tv_bubble.setText(viewHolderLocation.location_method.getText());

                    new BubbleDialog(context_activity)
                            .addContentView(view)
                            .setClickedView(viewHolderLocation.location_method)
                            .autoPosition(Auto.AROUND)
                            .setThroughEvent(false, true)
                            .show();
                }
            });

            viewHolderLocation.wo_location_title.setText(jsonObject.getString("name"));
            if (jsonObject.getString("name").trim().equals("")) {
                viewHolderLocation.layout_title.setVisibility(View.GONE);
            } else {
                viewHolderLocation.layout_title.setVisibility(View.VISIBLE);
            }

            if (request_type.equals("WO") || request_type.equals("FORM")) {
                viewHolderLocation.wo_layout_category_location.setBackground(context_activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderLocation.wo_layout_category_location.setBackground(context_activity.getDrawable(R.drawable.layout_style_none_yellow));
            }

            viewHolderLocation.locationBean = new LocationBean();
            // org.json returns the text "null" for a JSON null, so the address is normalised to
            // empty. The other keys read below are passed through unchanged.
            if (jsonObject.getString("value").equals("null")) {
                viewHolderLocation.locationBean.setAddress("");
            } else {
                viewHolderLocation.locationBean.setAddress(jsonObject.getString("value"));
            }
            viewHolderLocation.locationBean.setLatitude(jsonObject.getString("lat"));
            viewHolderLocation.locationBean.setLongitude(jsonObject.getString("lng"));
            viewHolderLocation.locationBean.setIndex(wo_index);

            viewHolderLocation.wo_location_value.setText(jsonObject.getString("value"));
            if (fill_mode) { //新任务  显示填写
                if (jsonObject.getBoolean("required")) {
                    viewHolderLocation.wo_location_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolderLocation.wo_location_required.setVisibility(View.GONE);
                }

                //定位方式
                viewHolderLocation.location_method.setText(jsonObject.getString("method"));
                // The method label is shown only when "method" is non-empty and not the text
                // "null".
                if (jsonObject.getString("method").equals("") || jsonObject.getString("method").equals("null")) {
                    viewHolderLocation.location_method.setVisibility(View.GONE);
                }

            } else { //查看
                viewHolderLocation.wo_location_value.setHint(null);
                viewHolderLocation.location_method.setVisibility(View.GONE);
                viewHolderLocation.wo_location_value.setEnabled(false);
                // The map icon stays clickable in view mode, so the stored point can still be
                // opened on a map. It is hidden when no latitude is stored. INVISIBLE keeps its
                // space, so the layout does not shift.
                viewHolderLocation.wo_location_image.setEnabled(true);
                viewHolderLocation.wo_location_required.setVisibility(View.GONE);

                if (viewHolderLocation.locationBean.getLatitude() == null || viewHolderLocation.locationBean.getLatitude().equals("")) {
                    viewHolderLocation.wo_location_image.setVisibility(View.INVISIBLE);
                }
            }


            viewHolderLocation.wo_location_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Editable editable = viewHolderLocation.wo_location_value.getText();
                    if (editable.length() > 64) {
                        ToastUtils.showToast(context_activity, context_activity.getResources().getString(R.string.enter_event_title));
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String str = editable.toString();
                        //截取新字符串
                        String newStr = str.substring(0, 64);
                        viewHolderLocation.wo_location_value.setText(newStr);
                        editable = viewHolderLocation.wo_location_value.getText();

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
                        // Unlike the device-code field, this value is trimmed before it is stored.
                        // Whitespace-only input is saved as an empty string.
                        String value = viewHolderLocation.wo_location_value.getText().toString().trim();
                        jsonObject.put("value", value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            final Activity contextActivityRef = context_activity;
            viewHolderLocation.wo_location_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The host that launches the picker receives the result. A non-null activity
                    // gets onActivityResult itself; otherwise the fragment receives it. Both paths
                    // use request code 100, so the receiver must use "wo_index" to find which item
                    // the result belongs to.
                    if (activity != null) {
                        Intent intent;
                        // A map_type of 0 opens the WoBDSelectAddressActivity picker. Any other
                        // value opens the WoGMSelectAddressActivity picker.
                        if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == 0) {
                            intent = new Intent(activity, WoBDSelectAddressActivity.class);
                        } else {
                            intent = new Intent(activity, WoGMSelectAddressActivity.class);
                        }
                        intent.putExtra("locationBean", viewHolderLocation.locationBean);
                        intent.putExtra("wo_index", wo_index);
                        intent.putExtra("request_type", request_type);
                        intent.putExtra("fill_mode", fill_mode);

                        activity.startActivityForResult(intent, 100);
                    } else {
                        Intent intent;
                        if (MyApplication.login_userBean.getOrmLoginUser().getMap_type() == 0) {
                            intent = new Intent(contextActivityRef, WoBDSelectAddressActivity.class);
                        } else {
                            intent = new Intent(contextActivityRef, WoGMSelectAddressActivity.class);
                        }
                        intent.putExtra("locationBean", viewHolderLocation.locationBean);
                        intent.putExtra("wo_index", wo_index);
                        intent.putExtra("request_type", request_type);
                        intent.putExtra("fill_mode", fill_mode);

                        fragment.startActivityForResult(intent, 100);
                    }


                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return viewHolderLocation;
    }


    /**
     * Builds the rating item. In fill mode, "change_flag" decides whether the user may change the
     * rating; in view mode the bar is always display-only.
     */
    public static WoItemClass.ViewHolderRatingBar init_item_wo_rating(final Activity activity, final JSONObject jsonObject,
                                                                      boolean fill_mode, String request_type) {
        WoItemClass.ViewHolderRatingBar viewHolderRatingBar = new WoItemClass.ViewHolderRatingBar();
        try {
            viewHolderRatingBar.convertView = activity.getLayoutInflater().inflate(R.layout.wo_category_rating, null);
            viewHolderRatingBar.wo_layout_category_rating = (LinearLayout) viewHolderRatingBar.convertView.findViewById(R.id.wo_layout_category_rating);
            viewHolderRatingBar.layout_title = (LinearLayout) viewHolderRatingBar.convertView.findViewById(R.id.layout_title);
            viewHolderRatingBar.wo_rating_required = (TextView) viewHolderRatingBar.convertView.findViewById(R.id.wo_rating_required);
            viewHolderRatingBar.wo_rating_title = (TextView) viewHolderRatingBar.convertView.findViewById(R.id.wo_rating_title);
            viewHolderRatingBar.wo_rating_bar = (RatingBar) viewHolderRatingBar.convertView.findViewById(R.id.wo_rating_bar);


            if (request_type.equals("WO") || request_type.equals("FORM")) {
                viewHolderRatingBar.wo_layout_category_rating.setBackground(activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderRatingBar.wo_layout_category_rating.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));
            }

            viewHolderRatingBar.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(activity);
                    return false;
                }
            });

            viewHolderRatingBar.wo_rating_title.setText(jsonObject.getString("name"));
            String title = jsonObject.getString("name");
            if (title == null || title.trim().equals("")) {
                viewHolderRatingBar.layout_title.setVisibility(View.GONE);
            } else {
                viewHolderRatingBar.layout_title.setVisibility(View.VISIBLE);
            }
            // This adds "required": false to the item itself when the key is absent, so the read
            // below cannot throw.
            if (!jsonObject.has("required")) {
                jsonObject.put("required", false);
            }
            if (fill_mode) { //新任务  显示填写

                // Fill mode requires "default_value". An empty value is replaced by the default,
                // and the default is written back, so the form holds a rating even if the user
                // never touches the bar.
                int default_value = jsonObject.getInt("default_value");
                if (jsonObject.getString("value").equals("")) {
                    viewHolderRatingBar.wo_rating_bar.setRating((float) default_value);
                    jsonObject.put("value", default_value);
                } else {
                    viewHolderRatingBar.wo_rating_bar.setRating((float) jsonObject.getInt("value"));
                }

                // A false "change_flag" makes the bar display-only in fill mode.
                viewHolderRatingBar.wo_rating_bar.setIsIndicator(!jsonObject.getBoolean("change_flag"));

                if (jsonObject.getBoolean("required")) {
                    viewHolderRatingBar.wo_rating_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolderRatingBar.wo_rating_required.setVisibility(View.GONE);
                }


            } else {
                if (jsonObject.getString("value").equals("")) {
                    // In view mode an empty value shows zero stars. Unlike fill mode, nothing is
                    // written back.
                    viewHolderRatingBar.wo_rating_bar.setRating((float) 0.0);
                } else {
                    viewHolderRatingBar.wo_rating_bar.setRating((float) jsonObject.getInt("value"));
                }

                viewHolderRatingBar.wo_rating_bar.setIsIndicator(true);
                viewHolderRatingBar.wo_rating_required.setVisibility(View.GONE);
            }

            // Attached after the initial setRating calls, so loading does not trigger a write.
            // Casting to int drops any fraction; for example, 3.5 is stored as 3.
            viewHolderRatingBar.wo_rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    try {
                        jsonObject.put("value", (int) rating);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return viewHolderRatingBar;
    }

}
