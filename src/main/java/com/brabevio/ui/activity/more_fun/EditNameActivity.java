/*
 * A one-line text editor whose behaviour is chosen by the integer input_type extra. Types 1 and 2
 * show a QR hint. Type 2 also limits input to digits and strips and restores a "KQ_" prefix, and
 * type 3 requires the text to match REGEX_EMAIL. Every type except 4 hands the text back to the
 * caller in the "_name" extra with RESULT_OK. Type 4 treats the text as a route name: it rejects
 * an empty value, sends the name with site_id and department_id to save_site_info, and returns the
 * server's site_id plus the name only after that succeeds. A TextWatcher caps the length at 64, 61
 * or 100 characters depending on the type, truncating the text and showing a toast.
 */
package com.brabevio.ui.activity.more_fun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.addimage.utils.ToastUtils;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.SaveSiteRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;

import java.util.regex.Pattern;

/**
 * 描    述：编辑代替内容activity
 */
public class EditNameActivity extends Activity {
    private EditText et_name;
    private TextView tv_kq_string, tv_tips;
    public static final String REGEX_EMAIL = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
    /**
     * Types 1, 2, 3 and 4 have special handling; any other value acts as plain text with a
     * 100-character limit.
     */
    private int input_type;//输入类型
    private int department_id, site_id;
    //限制输入字数
    private int text_max_length = 0;
    /**
     * Toast text shown whenever input is truncated.
     */
    private String tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_name);

        initSystemBar();
        TextView title = findViewById(R.id.title);
        TextView tv_qr_tips = findViewById(R.id.tv_qr_tips);
        final String _title = getIntent().getStringExtra("title");
        input_type = getIntent().getIntExtra("input_type", 0);
        department_id = getIntent().getIntExtra("department_id", 0);
        // Used only by the type 4 save; defaults to 0 when absent.
        site_id = getIntent().getIntExtra("site_id", 0);
        title.setText(_title);

        final TextView tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setText(getString(R.string.confirm));
        tv_confirm.setVisibility(View.VISIBLE);

        et_name = findViewById(R.id.et_name);
        tv_kq_string = findViewById(R.id.tv_kq_string);
        // Digit keyboard for type 2; the prefix is stripped below, so only the numeric part is
        // edited.
        if (input_type == 2) {
            et_name.setInputType(InputType.TYPE_CLASS_NUMBER);

        }

        tv_tips = findViewById(R.id.tv_tips);

        ImageView quit = findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (input_type == 1 || input_type == 2) {
            tv_qr_tips.setVisibility(View.VISIBLE);
        } else {
            tv_qr_tips.setVisibility(View.GONE);
        }

        // Type 2 needs this extra, since replace is called on it directly. replace removes every
        // "KQ_" occurrence: "KQ_1234" is shown as "1234".
        String _name = getIntent().getStringExtra("_name");
        if (input_type == 2) {
            _name = _name.replace("KQ_", "");
            tv_kq_string.setVisibility(View.VISIBLE);
        } else {
            tv_kq_string.setVisibility(View.GONE);
        }

        if (input_type == 4) {
            tv_confirm.setText(getString(R.string.Save));
        }

        et_name.setText(_name);

        et_name.requestFocus();
        // Puts the cursor after the prefilled text.
        et_name.setSelection(et_name.getText().length());

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not trimmed, so for type 4 only a truly empty field is rejected; whitespace-only
                // names go to the server.
                String _name = et_name.getText().toString();

                if (input_type == 4) {//保存类型为路线名称
                    if (_name.equals("")) {
                        AlertDialog.Builder errorDialog = new AlertDialog.Builder(EditNameActivity.this);
                        errorDialog.setMessage(EditNameActivity.this.getString(R.string.site_name_empty));
                        errorDialog.setTitle(R.string.dialog_hint);
                        errorDialog.setCancelable(false);
                        errorDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        errorDialog.create().show();

                    } else {
                        // The screen stays open until the server replies; the success callback
                        // returns the result.
                        web_save_site_info_request(site_id, _name);
                    }
                } else {
                    // An invalid address shows a dialog and returns, keeping the editor open with
                    // its text.
                    if (input_type == 3) {
                        if (!isEmail(_name)) {
                            AlertDialog.Builder errorDialog = new AlertDialog.Builder(EditNameActivity.this);
                            errorDialog.setMessage(EditNameActivity.this.getString(R.string.email_address_invalid));
                            errorDialog.setTitle(R.string.dialog_hint);
                            errorDialog.setCancelable(false);
                            errorDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            errorDialog.create().show();
                            return;
                        }

                    } else if (input_type == 2) {
                        // Restores the prefix stripped in onCreate: "1234" is returned as
                        // "KQ_1234".
                        _name = "KQ_" + _name;
                    }

                    // Types other than 4 return the text directly, with no server call.
                    Intent intent = new Intent();
                    intent.putExtra("_name", _name);
                    setResult(RESULT_OK, intent);
                    finish();
                }


            }
        });


        // The type 2 limit of 61 digits plus the three-character "KQ_" prefix gives 64 characters,
        // the same as type 1.
        if (input_type == 1) {//输入二维码
            text_max_length = 64;
            tips = getResources().getString(R.string.enter_event_title);
        } else if (input_type == 2) {
            text_max_length = 61;
            tips = getResources().getString(R.string.enter_event_title);
        } else {
            text_max_length = 100;

            tips = getResources().getString(R.string.max_input_table);
        }

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = et_name.getText();
                int len = editable.length();
                // Example with limit 100: pasting to 105 characters keeps the first 100, shows the
                // toast, and clamps the old cursor end of 105 to 100. The setText call fires this
                // watcher again, but the length is then within the limit, so it stops.
                if (len > text_max_length) {
                    ToastUtils.showToast(EditNameActivity.this, tips);
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, text_max_length);
                    et_name.setText(newStr);
                    editable = et_name.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 验证邮箱号
     */
    public static boolean isEmail(String strEmail) {
        // The pattern is compiled again on every call.
        Pattern p = Pattern.compile(REGEX_EMAIL);
        return p.matcher(strEmail).matches();
    }

    /**
     * Builds the request from the logged-in user's company id and a SiteInfo holding the site id,
     * this screen's department id and the new name.
     */
    private void web_save_site_info_request(final int site_id, final String site_name) {
        final String apiUrl = "/webapi/save_site_info";
        SaveSiteRequestBean saveSiteRequestBean = new SaveSiteRequestBean();
        saveSiteRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        SaveSiteRequestBean.SiteInfo site_info = new SaveSiteRequestBean.SiteInfo();
        site_info.setSite_id(site_id);
        site_info.setDepartment_id(department_id);
        site_info.setSite_name(site_name);
        saveSiteRequestBean.setSite_info(site_info);


        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(EditNameActivity.this);
        progressDialog.show(EditNameActivity.this.getString(R.string.waiting));
        final Gson gson = new GsonBuilder().serializeNulls().create();
        String requestJson = gson.toJson(saveSiteRequestBean);

        ServerReq.save_site_info_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + apiUrl, requestJson, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void callback(GeneralResponseBean generalResponseBean) {
                // Hands back the site id from the response; EditLineActivity adopts it as the
                // route's id.
                if (generalResponseBean.getError_code() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("site_id", generalResponseBean.getSite_id());
                    intent.putExtra("_name", site_name);
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    AlertDialog.Builder errorDialog = new AlertDialog.Builder(EditNameActivity.this);
                    errorDialog.setMessage(generalResponseBean.getError_string());
                    errorDialog.setTitle(R.string.dialog_hint);
                    errorDialog.setCancelable(false);
                    errorDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    errorDialog.create().show();
                }
                // Dismissed after both branches.
                progressDialog.dismiss();
            }

            @Override
            public void noNetwork() {

            }

            @Override
            public void requestError(String errorMessages) {
                progressDialog.dismiss();
                AlertDialog.Builder errorDialog = new AlertDialog.Builder(EditNameActivity.this);
                errorDialog.setMessage(EditNameActivity.this.getString(R.string.network_connection_is_wrong_check_network));
                errorDialog.setCancelable(false);
                errorDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                errorDialog.create().show();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes Enter and D-pad centre events before any view sees them, so they neither add a
        // line nor confirm; saving requires tapping tv_confirm.
        final int keyCode = event.getKeyCode();

        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Same status-bar styling as the route screen: the translucent flag is cleared, backgrounds
     * are drawn by the window, and both the window and the tint manager use the title-bar color.
     */
    private void initSystemBar() {
        Window window = this.getWindow();
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }
}
