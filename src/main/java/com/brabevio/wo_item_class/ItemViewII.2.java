package com.brabevio.wo_item_class;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.utils.OtherUtil;
import com.xujiaji.happybubble.Auto;
import com.xujiaji.happybubble.BubbleDialog;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static builders that inflate form rows and bind them to a JSONObject. They fill in missing keys
 * and write "value" and "fault" back into that same object.
 */
public class ItemViewII {

    @SuppressLint("SetTextI18n")
    public static WoItemClass.ViewHolderNumerical init_item_numerical(final Activity activity, final JSONObject numerical, final int position, boolean show_method, String check_page) {
        final WoItemClass.ViewHolderNumerical viewHolderNumerical = new WoItemClass.ViewHolderNumerical();
        try {

            LayoutInflater inflater = activity.getLayoutInflater();//调用Activity的getLayoutInflater()
            viewHolderNumerical.convertView = inflater.inflate(R.layout.form_category_numerical, null); //加载布局

            viewHolderNumerical.form_numerical_title = (TextView) viewHolderNumerical.convertView.findViewById(R.id.form_numerical_title);
            viewHolderNumerical.numerical_method = (TextView) viewHolderNumerical.convertView.findViewById(R.id.numerical_method);
            viewHolderNumerical.numerical_unit = (TextView) viewHolderNumerical.convertView.findViewById(R.id.numerical_unit);
            viewHolderNumerical.layout_numerical = (LinearLayout) viewHolderNumerical.convertView.findViewById(R.id.layout_numerical);
            viewHolderNumerical.numerical_value = (EditText) viewHolderNumerical.convertView.findViewById(R.id.numerical_value);
            viewHolderNumerical.form_required = (TextView) viewHolderNumerical.convertView.findViewById(R.id.form_required);
            viewHolderNumerical.layout_title = (LinearLayout) viewHolderNumerical.convertView.findViewById(R.id.layout_title);
            viewHolderNumerical.numerical_tips = (TextView) viewHolderNumerical.convertView.findViewById(R.id.numerical_tips);
            viewHolderNumerical.numerical_tips.setVisibility(View.GONE);

            // Only "WO" and "FORM" get the plain background, and every other page gets the yellow
            // one. A null check_page throws and leaves the holder unfilled.
            if (check_page.equals("WO") || check_page.equals("FORM")) {
                viewHolderNumerical.layout_numerical.setBackground(activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderNumerical.layout_numerical.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));
            }

            // These defaults let the getString and getBoolean calls below run without throwing on
            // a missing key. They also write the keys into the caller's JSON.
            if (!numerical.has("value")) {
                numerical.put("value", "");
            }
            viewHolderNumerical.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(activity); //隐藏软键盘
                    // Returning false lets the touch continue to child views after the keyboard is
                    // hidden.
                    return false;
                }
            });

            viewHolderNumerical.numerical_method.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.isFastClick()) {
                        return;
                    }
                    @SuppressLint("InflateParams") View view1 = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_text, null);
                    TextView tv_bubble = (TextView) view1.findViewById(R.id.tv_bubble);
                    tv_bubble.setText(viewHolderNumerical.numerical_method.getText());
                    //气泡
                    BubbleDialog myBubbleDialog = new BubbleDialog(activity);
                    myBubbleDialog.addContentView(view1).setClickedView(viewHolderNumerical.numerical_method)
                            .autoPosition(Auto.AROUND).setThroughEvent(false, true).show();
                }
            });
            //设置可输入数字、符号、小数点
            viewHolderNumerical.numerical_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            String text_value_temp = numerical.getString("value");

            String title_name;
            if (!numerical.has("required")) {
                numerical.put("required", false);
            }
                //下面是non-title部分刷新
            if (show_method) {
                if (numerical.getBoolean("required")) {
                    viewHolderNumerical.form_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolderNumerical.form_required.setVisibility(View.GONE);
                }
                viewHolderNumerical.numerical_method.setText(numerical.getString("method"));
                if (numerical.getString("method").equals("null") || numerical.getString("method").equals("")) {
                    viewHolderNumerical.numerical_method.setVisibility(View.GONE);
                }
                // "start", "end" and "format" are read without defaults. A missing key throws and
                // aborts the rest of the setup through the outer catch.
                viewHolderNumerical.numberFormat = ItemView.get_number_format(numerical.getString("start"), numerical.getString("end"), numerical.getString("format"));

                String default_value;
                if (numerical.has("default_value")) {
                    default_value = numerical.getString("default_value");
                } else {
                    default_value = "";
                    numerical.put("default_value", "");
                }
                // A non-numeric default is treated as absent, so it never becomes the value.
                if (!OtherUtil.isNumeric(default_value)) {
                    default_value = "";
                }
                // Precedence: a stored value wins over the default, and the default fills only an
                // empty value. For example, default "5" with value "" gives "5", and default "5"
                // with value "3" keeps "3".
                if (!default_value.equals("") && text_value_temp.equals("")) {
                    numerical.put("value", default_value);
                } else if (default_value.equals("") && !text_value_temp.equals("")) {
                    numerical.put("value", text_value_temp);
                }
            } else {
                // In read-only mode no default is applied and no range check runs, so a stored
                // "fault" is shown as given.
                viewHolderNumerical.form_required.setVisibility(View.GONE);
                viewHolderNumerical.numerical_method.setVisibility(View.GONE);
                viewHolderNumerical.numerical_value.setHint(null);
                viewHolderNumerical.numerical_value.setEnabled(false);
            }
            // "fault" must already be in the item, because nothing here supplies a default. If
            // getBoolean throws, the outer catch skips everything below, and the returned holder
            // has no title, value or watcher.
            if (numerical.getBoolean("fault")) {
                viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.red_text));
                viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.red_text));
            } else {
                viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.heise_2));
            }
            title_name = numerical.getString("name");
            String unit;
            if (numerical.has("unit")) {
                unit = numerical.getString("unit");
                viewHolderNumerical.numerical_unit.setText(numerical.getString("unit"));
            } else {
                unit = "";
                viewHolderNumerical.numerical_unit.setText("");
                numerical.put("unit", "");
            }
            if (unit.equals("")) {
                viewHolderNumerical.form_numerical_title.setText(title_name);
            } else {
                // For example, name "Temperature" with unit "C" gives the title "Temperature(C)".
                viewHolderNumerical.form_numerical_title.setText(title_name + "(" + unit + ")");
            }
            //标题不为空才展示
            if (viewHolderNumerical.form_numerical_title.getText().toString().equals("")) {
                viewHolderNumerical.layout_numerical.setVisibility(View.GONE);
            } else {
                viewHolderNumerical.layout_numerical.setVisibility(View.VISIBLE);
            }

            viewHolderNumerical.numerical_value.setText(numerical.getString("value"));
            //刚生成界面也要判断是否错误
            String value_temp_ge_zi = viewHolderNumerical.numerical_value.getText().toString().trim();
            numerical.put("value", value_temp_ge_zi);
            if (!value_temp_ge_zi.equals("") && show_method) {
                // A stored value that is not numeric throws here. The outer catch then skips
                // attaching the watcher.
                double fl = Double.parseDouble(value_temp_ge_zi);
                if (fl < viewHolderNumerical.numberFormat.getValue_start()) {
                    viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.red_text));
                    viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                    // Unlike the watcher, the initial tip does not append the "(start~end)" range.
                    String temp_text = activity.getString(R.string.over_standard_value_range);
                    viewHolderNumerical.numerical_tips.setText(temp_text);
                    viewHolderNumerical.numerical_tips.setVisibility(View.VISIBLE);
                    numerical.put("fault", true);
                } else if (fl > viewHolderNumerical.numberFormat.getValue_end()) {
                    viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.red_text));
                    viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                    viewHolderNumerical.numerical_tips.setVisibility(View.VISIBLE);
                    String temp_text = activity.getString(R.string.over_standard_value_range);
                    viewHolderNumerical.numerical_tips.setText(temp_text);
                    numerical.put("fault", true);

                } else {
                    viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.heise_2));
                    viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                    viewHolderNumerical.numerical_tips.setVisibility(View.GONE);
                    numerical.put("fault", false);

                }
            }

            //这个输入框变化会重复调用
            viewHolderNumerical.numerical_value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    viewHolderNumerical.origin_value = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Calling setText inside onTextChanged runs this watcher again on the filtered
                    // text. The nested pass does the real validation, and this outer pass then
                    // repeats it on the same text.
                    String new_value = viewHolderNumerical.numerical_value.getText().toString();
                    if (!viewHolderNumerical.numberFormat.getAllow_decimal() && new_value.contains(".")) {
                        String filtered_value = new_value.replace(".", "");
                        viewHolderNumerical.numerical_value.setText(filtered_value);
                        //手动设置光标到最后
                        Editable etext = viewHolderNumerical.numerical_value.getText();
                        // setText moves the cursor back to the start, so it is put at the end
                        // again to let typing continue. For example, "12.5" with decimals
                        // disallowed becomes "125" with the cursor after the 5.
                        Selection.setSelection(etext, etext.length());
                        ToastUtils.showToast(activity, activity.getString(R.string.integers_allowed));
                    }
                    // The input type allows a sign, but a "+" is removed, so only "-" is kept as a
                    // sign.
                    if (new_value.contains("+")) {
                        String filtered_value = new_value.replace("+", "");
                        viewHolderNumerical.numerical_value.setText(filtered_value);
                        //手动设置光标到最后
                        Editable etext = viewHolderNumerical.numerical_value.getText();
                        Selection.setSelection(etext, etext.length());
                    }

                    String value_temp = viewHolderNumerical.numerical_value.getText().toString().trim();
                    try {

                        //只有符号或小数点时不校验
                        if (value_temp.equals("-") || value_temp.equals(".") || value_temp.equals("+")) {
                            return;
                        }

                        boolean value_check = ItemView.check_number_value(viewHolderNumerical.numberFormat, value_temp);
                        //规定好了取值范围
                        String range_value = "(" + numerical.getString("start") + "~" + numerical.getString("end") + ")";
                        if (!value_check) {
                            ToastUtils.showToast(activity, activity.getString(R.string.input_format_error) + ":" + numerical.getString("format"));
                            //没通过校验，补位原始值
                            viewHolderNumerical.numerical_value.setText(viewHolderNumerical.origin_value);
                            //手动设置光标到最后
                            Editable etext = viewHolderNumerical.numerical_value.getText();
                            Selection.setSelection(etext, etext.length());
                        }
                        //获取输入框value
                        String value_number = viewHolderNumerical.numerical_value.getText().toString().trim();
                        // Both empty input and in-range input clear the fault flag.
                        boolean fault = false;
                        if (!value_number.equals("")) {
                            //取数范围
                            double value = Double.parseDouble(value_number);
                            // Both comparisons are strict, so the bounds themselves are in range.
                            // With start 0 and end 100, "100" passes and "100.1" is a fault.
                            if (value < viewHolderNumerical.numberFormat.getValue_start()) {
                                String tips = activity.getString(R.string.over_standard_value_range) + range_value;
                                viewHolderNumerical.numerical_tips.setText(tips);
                                viewHolderNumerical.numerical_tips.setVisibility(View.VISIBLE);
                                viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.red_text));
                                viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                                fault = true;
                            } else if (value > viewHolderNumerical.numberFormat.getValue_end()) {
                                String tips = activity.getString(R.string.over_standard_value_range) + range_value;
                                viewHolderNumerical.numerical_tips.setText(tips);
                                viewHolderNumerical.numerical_tips.setVisibility(View.VISIBLE);
                                viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.red_text));
                                viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.red_text));
                                fault = true;
                            } else {
                                viewHolderNumerical.numerical_tips.setVisibility(View.GONE);
                                viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.heise_2));
                                viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                            }
                        } else {
                            viewHolderNumerical.numerical_tips.setVisibility(View.GONE);
                            viewHolderNumerical.numerical_value.setTextColor(activity.getResources().getColor(R.color.heise_2));
                            viewHolderNumerical.form_numerical_title.setTextColor(activity.getResources().getColor(R.color.heise_1));
                        }
                        numerical.put("fault", fault);
                        //设置数值
                        numerical.put("value", value_number);
                    } catch (Exception e) {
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
        // May be only partly filled when an exception was caught above.
        return viewHolderNumerical;

    }

    /**
     * Builds a radio group row with one inflated child per option. The caller's JSON is changed:
     * "required", "value" and per-option defaults are added, and "fault" is reset.
     */
    public static WoItemClass.ViewHolderRadioGroup init_item_radio_group(final Activity activity, final JSONObject radio_group, boolean show_method, String check_page) {

        final WoItemClass.ViewHolderRadioGroup viewHolderRadioGroup = new WoItemClass.ViewHolderRadioGroup();
        try {
            LayoutInflater inflater = activity.getLayoutInflater();//调用Activity的getLayoutInflater()
            viewHolderRadioGroup.convertView = inflater.inflate(R.layout.form_category_radio_group, null); //加载布局
            viewHolderRadioGroup.layout_radio = (LinearLayout) viewHolderRadioGroup.convertView.findViewById(R.id.layout_radio);
            viewHolderRadioGroup.form_radio_title = (TextView) viewHolderRadioGroup.convertView.findViewById(R.id.form_radio_title);
            viewHolderRadioGroup.radio_method = (TextView) viewHolderRadioGroup.convertView.findViewById(R.id.radio_method);
            viewHolderRadioGroup.form_required = (TextView) viewHolderRadioGroup.convertView.findViewById(R.id.form_radio_required);
            viewHolderRadioGroup.form_layout_radio = (LinearLayout) viewHolderRadioGroup.convertView.findViewById(R.id.form_layout_radio);
            viewHolderRadioGroup.layout_title = (LinearLayout) viewHolderRadioGroup.convertView.findViewById(R.id.layout_title);
            if (check_page.equals("WO") || check_page.equals("FORM")) {
                viewHolderRadioGroup.form_layout_radio.setBackground(activity.getDrawable(R.drawable.layout_style_none));
            } else {
                viewHolderRadioGroup.form_layout_radio.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));
            }
            viewHolderRadioGroup.convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideInput(activity); //隐藏软键盘
                    return false;
                }
            });
            viewHolderRadioGroup.radio_method.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MyApplication.isFastClick()) {
                        return;
                    }
                    @SuppressLint("InflateParams") View view1 = LayoutInflater.from(activity).inflate(R.layout.dialog_bubble_text, null);
                    TextView tv_bubble = (TextView) view1.findViewById(R.id.tv_bubble);
                    tv_bubble.setText(viewHolderRadioGroup.radio_method.getText());
                    //气泡
                    BubbleDialog myBubbleDialog = new BubbleDialog(activity);
                    myBubbleDialog.addContentView(view1).setClickedView(viewHolderRadioGroup.radio_method)
                            .autoPosition(Auto.AROUND).setThroughEvent(false, true).show();
                }
            });
            viewHolderRadioGroup.form_radio_title.setText(radio_group.getString("name"));

            String temp = radio_group.getString("name");
            // A name made only of spaces also hides the title bar.
            if (temp != null && !temp.trim().equals("")) {
                viewHolderRadioGroup.layout_title.setVisibility(View.VISIBLE);
            } else {
                viewHolderRadioGroup.layout_title.setVisibility(View.GONE);
            }
            if (!radio_group.has("required")) {
                radio_group.put("required", false);
            }
            if (show_method) {
                viewHolderRadioGroup.radio_method.setText(radio_group.getString("method"));
                viewHolderRadioGroup.radio_method.setVisibility(View.VISIBLE);

                if (radio_group.getString("method").equals("null") || radio_group.getString("method").equals("")) {
                    viewHolderRadioGroup.radio_method.setVisibility(View.GONE);
                } else {
                    viewHolderRadioGroup.radio_method.setVisibility(View.VISIBLE);
                }
                if (radio_group.getBoolean("required")) {
                    viewHolderRadioGroup.form_required.setVisibility(View.VISIBLE);
                } else {
                    viewHolderRadioGroup.form_required.setVisibility(View.GONE);
                }
            } else {
                viewHolderRadioGroup.radio_method.setVisibility(View.GONE);
                viewHolderRadioGroup.form_required.setVisibility(View.GONE);
            }
            viewHolderRadioGroup.form_layout_radio.setEnabled(false);

            // "fault" is reset on every build, whatever it held before.
            radio_group.put("fault", false);

            if (!radio_group.has("value")) {
                radio_group.put("value", new JSONArray());
            }

            JSONArray radio_group_data;
            // The editable view lists options from "group". The read-only view lists the saved
            // entries from "value", which is a JSONArray at this level but an int on each option.
            if (show_method) {
                radio_group_data = radio_group.getJSONArray("group");
            } else {
                radio_group_data = radio_group.getJSONArray("value");
            }
            viewHolderRadioGroup.radioGroupViewClassList = new ArrayList<>();

            for (int i = 0; i < radio_group_data.length(); i++) {
                JSONObject radio_item = radio_group_data.getJSONObject(i);

                View view_radio_group = activity.getLayoutInflater().inflate(R.layout.item_radio_group, null); //加载布局
                LinearLayout radio_group_layout = (LinearLayout) view_radio_group.findViewById(R.id.radio_group_layout);
                if (check_page.equals("WO") || check_page.equals("FORM")) {
                    radio_group_layout.setBackground(activity.getDrawable(R.drawable.layout_style_none));
                } else {
                    radio_group_layout.setBackground(activity.getDrawable(R.drawable.layout_style_none_yellow));
                }

                final WoItemClass.RadioGroupViewClass unit_radioGroupView = new WoItemClass.RadioGroupViewClass();

                if (!radio_item.has("default_value")) {
                    radio_item.put("default_value", 0);
                }

                if (!radio_item.has("value")) {
                    // An option without its own value takes its default, which is 0 when no
                    // default is present.
                    radio_item.put("value", radio_item.getInt("default_value"));
                }

                // "id" and "name" have no defaults, so an option missing either one throws. The
                // outer catch then stops building the remaining options.
                unit_radioGroupView.radio_id = radio_item.getInt("id");
                unit_radioGroupView.default_value = radio_item.getInt("default_value");
                unit_radioGroupView.value = radio_item.getInt("value");
                unit_radioGroupView.view_radio_group = view_radio_group;
                unit_radioGroupView.radio_name = radio_item.getString("name");
                // Records the option's position in the source array, matching the order in which
                // the views were added to layout_radio.
                unit_radioGroupView.radio_index = i;
                unit_radioGroupView.radio_img_ok = (ImageView) view_radio_group.findViewById(R.id.radio_img_ok);
                unit_radioGroupView.radio_img_wrong = (ImageView) view_radio_group.findViewById(R.id.radio_img_wrong);
                unit_radioGroupView.tv_radio_name = (TextView) view_radio_group.findViewById(R.id.tv_radio_name);
                unit_radioGroupView.tv_radio_name.setText(radio_item.getString("name"));

                viewHolderRadioGroup.layout_radio.addView(view_radio_group);
                viewHolderRadioGroup.radioGroupViewClassList.add(unit_radioGroupView);
            }
            //下面是触发的代码
            init_radio_group_view(activity, viewHolderRadioGroup.radioGroupViewClassList, radio_group_data, viewHolderRadioGroup, radio_group, show_method);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewHolderRadioGroup;


    }
}
