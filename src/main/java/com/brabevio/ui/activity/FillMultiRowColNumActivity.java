/*
 * Edits one numeric cell of a multi-row, multi-column form item and returns it to the caller as an
 * activity result. The launching intent supplies the cell position and current text as
 * "multiRowColIndex", the cell's JSON as "jsonObjectItem" and the column definition as
 * "jsonObjectTitle", which gives the range, format, labels and default. While the user types, a
 * text watcher keeps jsonObjectItem's "value" and "fault" in step with the field, reverting text
 * that fails the format check and marking values outside start..end in red. The keyboard Done
 * action and the title confirm both normalize and validate the value, then finish with RESULT_OK
 * carrying the item JSON and the index; the close icon finishes with RESULT_CANCELED.
 */
package com.brabevio.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.R;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.wo_item_class.ItemView;
import com.brabevio.wo_item_class.WoItemClass;

import org.json.JSONObject;

/**
 * All state for one edit lives in these fields: onCreate fills them and the listeners then read
 * and rewrite them.
 */
public class FillMultiRowColNumActivity extends AppCompatActivity {
    private Context mContext = null;
    /**
     * Result being built: its "value" and "fault" keys are rewritten by the watcher and the
     * confirm handlers, and the whole object is sent back as a string.
     */
    private JSONObject jsonObjectItem;
    /**
     * Column definition, only read after parsing; start, end, format, method, name, required,
     * default_value and unit are taken from it.
     */
    private JSONObject jsonObjectTitle;
    /**
     * Cell position and original text; it is passed back as received so the caller can tell which
     * cell the result belongs to.
     */
    private WoItemClass.MultiRowColIndex multiRowColIndex;
    private TextView numerical_tips;
    /**
     * Field text captured just before each edit, used to restore the field when the new text fails
     * the format check.
     */
    private String origin_value;
    /**
     * Range and format derived from the column definition; it stays null until onCreate builds it,
     * and validation and range colouring all read it.
     */
    WoItemClass.NumberFormat numberFormat;
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fill_multi_row_col_num);
        initSystemBar();

        Intent intent = getIntent();
        TextView form_numerical_title = (TextView) findViewById(R.id.form_numerical_title);
        TextView numerical_method = (TextView) findViewById(R.id.numerical_method);
        TextView numerical_unit = (TextView) findViewById(R.id.numerical_unit);
        EditText numerical_value = (EditText) findViewById(R.id.numerical_value);
        TextView form_required = (TextView) findViewById(R.id.form_required);
        TextView title_confirm = (TextView) findViewById(R.id.title_confirm);
        numerical_tips = (TextView) findViewById(R.id.numerical_tips);
        numerical_tips.setVisibility(View.GONE);

        // Empty objects first, so the listeners still have objects to write into if parsing the
        // extras below throws.
        jsonObjectItem = new JSONObject();
        jsonObjectTitle = new JSONObject();
        // The index extra must be present with a non-null value, since value.equals is called on
        // it without a check.
        multiRowColIndex = (WoItemClass.MultiRowColIndex) intent.getSerializableExtra("multiRowColIndex");
        // A missing key makes getString throw and skips every later line of this block, e.g. a
        // definition without "unit" still gets its title and value set but shows no unit.
        try {
            jsonObjectItem = new JSONObject(intent.getStringExtra("jsonObjectItem"));
               jsonObjectTitle = new JSONObject(intent.getStringExtra("jsonObjectTitle"));
            numberFormat =  ItemView.get_number_format(jsonObjectTitle.getString("start"),jsonObjectTitle.getString("end"),jsonObjectTitle.getString("format"));
            numerical_method.setText(jsonObjectTitle.getString("method"));
            form_numerical_title.setText(jsonObjectTitle.getString("name"));

            if(jsonObjectTitle.getBoolean("required")){
                form_required.setVisibility(View.VISIBLE);
            }else{
                form_required.setVisibility(View.GONE);
            }
            // An empty cell shows the column default, but the default is only displayed:
            // jsonObjectItem's value is seeded further down from the cell's own empty text and
            // changes only when the user edits.
            if(multiRowColIndex.value.equals("")){
                numerical_value.setText(jsonObjectTitle.getString("default_value"));
            }else {
                numerical_value.setText(multiRowColIndex.value);
            }

            numerical_unit.setText(jsonObjectTitle.getString("unit"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Focus the field and put the cursor after its text so typing appends.
        numerical_value.requestFocus();
        numerical_value.setSelection( numerical_value.getText().length());
        ImageView quit = (ImageView) findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // An empty intent is returned, so a cancel sends back no item data.
                FillMultiRowColNumActivity.this.setResult(Activity.RESULT_CANCELED, intent);
                FillMultiRowColNumActivity.this.finish();
            }
        });


        numerical_value.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Masking with IME_MASK_ACTION drops the option flags from actionId so only the
                // action itself is compared with Done.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                    Intent intent = new Intent();


                    //数据判断

                    try {
                        //清除正号
                        String value = jsonObjectItem.getString("value").replace("+","");
                        // After removing '+', a lone "." or "-" becomes empty and a leading dot
                        // gains a zero, e.g. ".5" becomes "0.5" while "-.5" is left as is; the
                        // non-empty test keeps substring from running on an empty string.
                        if(!value.equals("")&&value.equals("."))
                        {
                            value = "";
                        }
                        else if(!value.equals("")&&value.substring(0,1).equals("."))
                        {
                            value = value.replace(".", "0.");
                        }
                        else if(!value.equals("")&&value.equals("-"))
                        {
                            value = "";
                        }
                        // The normalized text is written back before validation so the returned
                        // JSON holds it.
                        jsonObjectItem.put("value",value);

                        // Only a value that passes the format check ends the activity; otherwise a
                        // toast shows the expected format and the screen stays open.
                        if(ItemView.check_number_value(numberFormat,value))
                        {
                            intent.putExtra("jsonObjectItem", jsonObjectItem.toString());
                            intent.putExtra("multiRowColIndex",multiRowColIndex);
                            FillMultiRowColNumActivity.this.setResult(Activity.RESULT_OK, intent);
                            FillMultiRowColNumActivity.this.finish();
                        }else{
                            ToastUtils.showToast(FillMultiRowColNumActivity.this, getString(R.string.input_format_error)+":" +jsonObjectTitle.getString("format"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Returning true consumes Done even when validation fails, so the keyboard
                    // does not go on to its default action.
                    return true;
                }
                return false;
            }
        });

        Button confirm_button = (Button) findViewById(R.id.button_commit);
        // The bottom commit button is hidden; the title-bar confirm is the on-screen way to submit
        // and runs the same steps as the Done key.
        confirm_button.setVisibility(View.GONE);
        title_confirm.setText(R.string.wo_complete);
        title_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                //数据判断
                try {
                    //清除正号
                    String value = jsonObjectItem.getString("value").replace("+","");
                    // Same normalization as the Done handler; the two copies must be changed
                    // together to keep both submit paths alike.
                    if(!value.equals("")&&value.equals("."))
                    {
                        value = "";
                    }
                    else if(!value.equals("")&&value.substring(0,1).equals("."))
                    {
                        value = value.replace(".", "0.");
                    }
                    else if(!value.equals("")&&value.equals("-"))
                    {
                        value = "";
                    }
                    jsonObjectItem.put("value",value);
                    if(ItemView.check_number_value(numberFormat,value))
                    {
                        intent.putExtra("jsonObjectItem", jsonObjectItem.toString());
                        intent.putExtra("multiRowColIndex",multiRowColIndex);
                        FillMultiRowColNumActivity.this.setResult(Activity.RESULT_OK, intent);
                        FillMultiRowColNumActivity.this.finish();
                    }else{
                        ToastUtils.showToast(FillMultiRowColNumActivity.this, getString(R.string.input_format_error)+":" +jsonObjectTitle.getString("format"));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        try {
            // Seeds value from the cell's text; the watcher attached below overwrites it on every
            // edit.
            jsonObjectItem.put("value", multiRowColIndex.value);

            // The tip shows the raw range strings, e.g. start "0" and end "10" give "(0~10)".
            String over_stander_tips = "("+jsonObjectTitle.getString("start")+"~"+jsonObjectTitle.getString("end")+ ")";
            // An empty cell gets no range check and no "fault" key here; text that parseDouble
            // rejects throws into the catch, leaving the layout colours.
            if(! multiRowColIndex.value.equals("")) {
                double value = Double.parseDouble(multiRowColIndex.value);
                // Bounds are inclusive: with a range of 0 to 10, 10 is accepted and 10.1 is a
                // fault.
                if (value < numberFormat.getValue_start()) {
                    //超出范围显示红色字体
                    numerical_value.setTextColor(getResources().getColor(R.color.red_text));
                    form_numerical_title.setTextColor(getResources().getColor(R.color.red_text));
                    numerical_tips.setText(getString(R.string.over_standard_value_range) + over_stander_tips);
                    numerical_tips.setVisibility(View.VISIBLE);
                    jsonObjectItem.put("fault", true);
                } else if (value > numberFormat.getValue_end()) {
                    //超出范围显示红色字体
                    numerical_value.setTextColor(getResources().getColor(R.color.red_text));
                    form_numerical_title.setTextColor(getResources().getColor(R.color.red_text));
                    numerical_tips.setVisibility(View.VISIBLE);
                    numerical_tips.setText(getString(R.string.over_standard_value_range) + over_stander_tips);
                    jsonObjectItem.put("fault", true);
                } else {
                    numerical_value.setTextColor(getResources().getColor(R.color.huise1));
                    form_numerical_title.setTextColor(getResources().getColor(R.color.heise_1));
                    numerical_tips.setVisibility(View.GONE);
                    jsonObjectItem.put("fault", false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached only after the field has its initial text, so the setText calls above do not
        // reach it.
        numerical_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 保存修改前的值，格式错误时恢复
                origin_value = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each setText below re-enters this watcher at once, so a nested call processes
                // the replaced text before this call continues.
                String value = numerical_value.getText().toString();

                // 整数时过滤小数符号
                if(!numberFormat.getAllow_decimal()&&value.contains("."))
                {
                    // Removes every dot, e.g. "12.5" becomes "125" when the format allows no
                    // decimals.
                    numerical_value.setText(value.replace(".",""));
                    Editable etable = numerical_value.getText();
                    Selection.setSelection(etable, etable.length());
                    ToastUtils.showToast(FillMultiRowColNumActivity.this, getString(R.string.integers_allowed));
                }

                // 过滤+号
                if(value.contains("+"))
                {
                    // E.g. "+5" becomes "5"; the cursor is moved back to the end after the
                    // replacement.
                    value = value.replace("+","");
                    numerical_value.setText(value);
                    Editable etable = numerical_value.getText();
                    Selection.setSelection(etable, etable.length());
                }
                try
                {

                    String value1 = numerical_value.getText().toString().trim();
                    // A lone sign or dot is allowed as a partial entry while typing. It is stored
                    // as the item's value, which confirm turns into an empty value, and like an
                    // empty entry it clears the fault.
                    if(value1.equals("-")||value1.equals(".")||value1.equals("+"))
                    {
                        jsonObjectItem.put("fault",false);
                        jsonObjectItem.put("value",value1);
                        return;
                    }
                    // On a failed check the text captured in beforeTextChanged is put back and the
                    // cursor moved to the end; the nested watcher call then checks the restored
                    // text.
                    if(!ItemView.check_number_value(numberFormat,value1))
                    {
                        ToastUtils.showToast(FillMultiRowColNumActivity.this, getString(R.string.input_format_error)+":" +jsonObjectTitle.getString("format"));
                        numerical_value.setText(origin_value);
                        Editable etable = numerical_value.getText();
                        Selection.setSelection(etable, etable.length());
                    }

                    // Re-read after a possible revert so the range check and stored value match
                    // what the field now shows.
                    value1 = numerical_value.getText().toString().trim();
                    boolean isfault=false;
                    String over_stander_tips = "("+jsonObjectTitle.getString("start")+"~"+jsonObjectTitle.getString("end")+ ")";
                    if(!value1.equals(""))
                    {
                        // If parsing throws, the catch skips the fault and value writes below, so
                        // the item keeps its previous values.
                        double value2 = Double.parseDouble(value1);
                        if(value2<numberFormat.getValue_start())
                        {
                            //超出范围显示红色字体
                            numerical_value.setTextColor(getResources().getColor(R.color.red_text));
                            form_numerical_title.setTextColor(getResources().getColor(R.color.red_text));
                            numerical_tips.setText(getString(R.string.over_standard_value_range)+ over_stander_tips);
                            numerical_tips.setVisibility(View.VISIBLE);
                            isfault = true;
                        }else if(value2>numberFormat.getValue_end()){
                            //超出范围显示红色字体
                            numerical_value.setTextColor(getResources().getColor(R.color.red_text));
                            form_numerical_title.setTextColor(getResources().getColor(R.color.red_text));
                            numerical_tips.setText(getString(R.string.over_standard_value_range)+ over_stander_tips);
                            isfault = true;
                            numerical_tips.setVisibility(View.VISIBLE);

                        } else{
                            numerical_tips.setVisibility(View.GONE);
                            numerical_value.setTextColor(getResources().getColor(R.color.huise1));
                            form_numerical_title.setTextColor(getResources().getColor(R.color.heise_1));
                        }
                    } else{
                        numerical_tips.setVisibility(View.GONE);
                        numerical_value.setTextColor(getResources().getColor(R.color.huise1));
                        form_numerical_title.setTextColor(getResources().getColor(R.color.heise_1));
                    }
                    // Both keys are written only when every step above finishes without an
                    // exception.
                    jsonObjectItem.put("fault",isfault);
                    jsonObjectItem.put("value",value1);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    /**
     * Colours the status bar: the translucent flag is set and then cleared so it ends up off,
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets setStatusBarColor take effect, and the tint manager
     * applies the same colour.
     */
    private void initSystemBar() {
        Window window = getWindow();
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        // enable status bar tint
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes this activity to ItemView.hideInput once the framework teardown in super has run.
        ItemView.hideInput(this);
    }
}
