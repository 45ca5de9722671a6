/*
 * Lets the user view and change two per-device percentages, a face rate and a scan rate, for one
 * device at one site, then posts them to the web API and hands the updated bean back to the
 * caller. onCreate reads the bean, position and site id from the launching intent and shows each
 * rate as underlined text. Tapping a row swaps it for an input field, and pressing Done checks the
 * 0 to 100 range and writes the value into the shared siteDeviceBean. Save sends whatever the bean
 * holds at that moment through web_save_device_rate_request, which on success returns the bean
 * with RESULT_OK and closes the screen. Opening either field disables both rows until Done or a
 * keyboard hide restores them, so only one rate is edited at a time.
 */
package com.brabevio.ui.activity.more_fun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.bean.SiteDeviceBean;
import com.brabevio.custom_class.SoftKeyBoardListener;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.SaveSiteDeviceDetailRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.xujiaji.happybubble.BubbleDialog;

import org.json.JSONObject;

public class EditSiteDeviceInfoActivity extends Activity {
    private LinearLayout layout_face_rate;
    private LinearLayout layout_scan_rate;
    /**
     * Device being edited, received from the intent. The Done handlers write accepted rates into
     * it, and both Save and the success result read from it, so it is the single holder of the
     * values that are sent.
     */
    SiteDeviceBean siteDeviceBean;
    private TextView tv_device_name;
    private TextView tv_take_photo_rate;
    private TextView tv_face_rate;
    private LinearLayout layout_et_photo_rate;
    private EditText et_photo_rate;
    private TextView tv_photo_rate_tips;
    private LinearLayout layout_et_face_rate;
    private EditText et_face_rate;
    private TextView tv_face_rate_tips;
    private ImageView iv_tips_form;
    private ImageView iv_tips_cheat;
    /**
     * The one bubble tip on screen, shared by both tip icons so that opening one first dismisses
     * the other.
     */
    private BubbleDialog mCurrentDialog;
    private TextView tv_tips;
    private TextView tv_confirm;
    /**
     * Site id from the intent, 0 when the extra is absent; passed unchanged into the save request.
     */
    private int site_id;
    private InputMethodManager imm;
    private TextView dialog_ok;
    private TextView dialog_cancel;
    private EditText et_rate_value;
    /**
     * List position from the intent (default 0), echoed back in the result intent so the caller
     * can tell which row changed.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_edit_site_device_info);
        // Set bar colors
        initSystemBar();
        // Used to toggle the soft keyboard when an editor opens and again when a value is
        // accepted.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        SoftKeyBoardListener.setListener(this,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {

                    }

                    // Hiding the keyboard by any means cancels editing. Both rows go back to text
                    // display and are re-enabled, and typed text that was never confirmed with
                    // Done is dropped, because only the Done handlers write to siteDeviceBean.
                    @Override
                    public void keyBoardHide(int height) {
                        tv_face_rate.setVisibility(View.VISIBLE);
                        layout_et_face_rate.setVisibility(View.GONE);
                        tv_face_rate_tips.setVisibility(View.GONE);
                        et_face_rate.clearFocus();
                        tv_take_photo_rate.setVisibility(View.VISIBLE);
                        layout_et_photo_rate.setVisibility(View.GONE);
                        tv_photo_rate_tips.setVisibility(View.GONE);
                        et_photo_rate.clearFocus();
                        layout_face_rate.setEnabled(true);
                        layout_scan_rate.setEnabled(true);
                    }
                });

        // The caller must supply a SiteDeviceBean under this key; if it is missing the bean is
        // null and the device-name lookup below throws a NullPointerException.
        siteDeviceBean = (SiteDeviceBean) getIntent().getSerializableExtra("siteDeviceBean");
        position = getIntent().getIntExtra("position",0);
        site_id = getIntent().getIntExtra("site_id",0);

        layout_et_face_rate = (LinearLayout) findViewById(R.id.layout_et_face_rate);
        et_face_rate = (EditText) findViewById(R.id.et_face_rate);
        tv_face_rate_tips = (TextView) findViewById(R.id.tv_face_rate_tips);
        // Both editors and their tips start hidden, so only the plain text views show until a row
        // is tapped.
        layout_et_face_rate.setVisibility(View.GONE);
        tv_face_rate_tips.setVisibility(View.GONE);

        layout_et_photo_rate = (LinearLayout) findViewById(R.id.layout_et_photo_rate);
        et_photo_rate = (EditText) findViewById(R.id.et_photo_rate);
        tv_photo_rate_tips = (TextView) findViewById(R.id.tv_photo_rate_tips);
        layout_et_photo_rate.setVisibility(View.GONE);
        tv_photo_rate_tips.setVisibility(View.GONE);

        tv_device_name = (TextView) findViewById(R.id.tv_device_name);
        tv_face_rate = (TextView) findViewById(R.id.tv_face_rate);
        tv_take_photo_rate = (TextView) findViewById(R.id.tv_take_photo_rate);

        iv_tips_form = (ImageView) findViewById(R.id.iv_tips_form);
        iv_tips_form.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            public void onClick(View v) {
                View bubbleView = LayoutInflater.from(EditSiteDeviceInfoActivity.this)
                        .inflate(R.layout.dialog_bubble_text, null);
                TextView tv_bubble = (TextView) bubbleView.findViewById(R.id.tv_bubble);
                tv_bubble.setText(getString(R.string.tips_form));
                // Dismissing before replacing keeps at most one bubble on screen; otherwise the
                // earlier dialog would stay shown with no reference left to close it.
                if (null != mCurrentDialog) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(EditSiteDeviceInfoActivity.this)
                        .addContentView(bubbleView)
                        .setClickedView(iv_tips_form)
                        .setPosition(BubbleDialog.Position.BOTTOM)
                        .autoPosition(null)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });

        iv_tips_cheat = (ImageView) findViewById(R.id.iv_tips_cheat);
        iv_tips_cheat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                View bubbleView = LayoutInflater.from(EditSiteDeviceInfoActivity.this)
                        .inflate(R.layout.dialog_bubble_text, null);
                TextView tv_bubble = (TextView) bubbleView.findViewById(R.id.tv_bubble);
                tv_bubble.setText(getString(R.string.tips_anti_cheating));
                if (null != mCurrentDialog) {
                    mCurrentDialog.dismiss();
                }
                mCurrentDialog = new BubbleDialog(EditSiteDeviceInfoActivity.this)
                        .addContentView(bubbleView)
                        .setClickedView(iv_tips_cheat)
                        .setPosition(BubbleDialog.Position.TOP)
                        .autoPosition(null)
                        .setThroughEvent(false, true);
                mCurrentDialog.show();
            }
        });
        tv_device_name.setText(siteDeviceBean.getDevice_name());
        // -1 means no device-specific value; fall back to the account params
        if (siteDeviceBean.getFace_rate() == -1) {
            // The outer catch covers a failure anywhere in the logged-in user chain and leaves the
            // text view with its layout default.
            try {
                // The account params are a JSON string, and the face rate is read from it as a
                // string under "face_rate". If params are null, fail to parse or lack the key, the
                // text is set to empty. The bean still holds -1, so Save sends -1 unless the user
                // confirms a new value.
                String app_params = MyApplication.login_userBean.getOrmLoginUser().getParams();
                String face_rate = "";
                if(app_params != null){
                    try {
                        JSONObject jsonObject = new JSONObject(app_params);
                        if(jsonObject.has("face_rate")){
                            face_rate = jsonObject.getString("face_rate");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                tv_face_rate.setText(face_rate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tv_face_rate.setText(String.valueOf(siteDeviceBean.getFace_rate()));
        }
        // setFlags replaces all paint flags with the underline flag alone, which is why
        // anti-aliasing is switched back on by the next line.
        tv_face_rate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_face_rate.getPaint().setAntiAlias(true);

        // Same -1 fallback as the face rate, but read from the logged-in user's scan_qr_rate
        // field; the bean keeps -1 here too.
        if (siteDeviceBean.getScan_qr_rate() == -1) {
            tv_take_photo_rate.setText(String.valueOf(MyApplication.login_userBean.getOrmLoginUser().getScan_qr_rate()));
        } else {
            tv_take_photo_rate.setText(String.valueOf(siteDeviceBean.getScan_qr_rate()));
        }
        tv_take_photo_rate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_take_photo_rate.getPaint().setAntiAlias(true);

        layout_scan_rate = (LinearLayout) findViewById(R.id.layout_scan_rate);
        layout_face_rate = (LinearLayout) findViewById(R.id.layout_face_rate);
        // Tapping the face row enters edit mode. The text view becomes INVISIBLE rather than GONE
        // so the row keeps its size, and the editor is prefilled with the displayed value with the
        // cursor at its end. Both rows are disabled so the scan row cannot open a second editor
        // while this one is active.
        layout_face_rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tv_face_rate_tips.setVisibility(View.VISIBLE);
                tv_face_rate.setVisibility(View.INVISIBLE);
                layout_et_face_rate.setVisibility(View.VISIBLE);
                String rate = tv_face_rate.getText().toString();
                et_face_rate.setText(rate);
                et_face_rate.setSelection(rate.length());
                et_face_rate.setFocusable(true);
                et_face_rate.setFocusableInTouchMode(true);
                et_face_rate.requestFocus();
                layout_face_rate.setEnabled(false);
                layout_scan_rate.setEnabled(false);
                // toggleSoftInput flips the keyboard's current state. Here it is meant to show the
                // keyboard, and the same call after a valid Done hides it again.
                if (imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        et_face_rate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled. Masking with IME_MASK_ACTION strips option bits
                // from actionId before the comparison, and any other action returns false so
                // default handling still runs.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {

                    String input = et_face_rate.getText().toString().trim();

                    // After trimming, blank input shows the not-empty tip and keeps the editor
                    // open. Returning true consumes the action so the keyboard stays up.
                    if (input.equals("")) {
                        tv_face_rate_tips.setText(getString(R.string.value_not_empty));
                        tv_face_rate_tips.setVisibility(View.VISIBLE);
                        return true;
                    }

                    int rate_value;
                    try {
                        // Non-numeric text, decimals and values too large for an int throw
                        // NumberFormatException and are mapped to -1, which the range check then
                        // rejects with the range tip. For example, "abc", "3.5" and "99999999999"
                        // all become -1.
                        rate_value = Integer.parseInt(input);
                    } catch (NumberFormatException e) {
                        rate_value = -1;
                    }

                    // Both bounds are inclusive: " 42 " trims to 42 and is stored, and 100 is
                    // accepted. 101 or -5 shows the range tip and leaves the bean unchanged.
                    if (rate_value >= 0 && rate_value <= 100) {
                        // The accepted value goes into the bean only; nothing reaches the server
                        // until Save.
                        siteDeviceBean.setFace_rate(rate_value);
                        tv_face_rate.setVisibility(View.VISIBLE);
                        layout_et_face_rate.setVisibility(View.GONE);
                        tv_face_rate_tips.setVisibility(View.GONE);
                        tv_face_rate.setText(String.valueOf(rate_value));
                        et_face_rate.clearFocus();
                        layout_face_rate.setEnabled(true);
                        layout_scan_rate.setEnabled(true);
                        if (imm.isActive()) {
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        return true;
                    } else {
                        tv_face_rate_tips.setText(getString(R.string.rate_range));
                        tv_face_rate_tips.setVisibility(View.VISIBLE);
                        return true;
                    }

                }
                return false;
            }
        });
        // Mirror of the face row for the scan rate, using the photo-rate views and disabling both
        // rows in the same way.
        layout_scan_rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                tv_photo_rate_tips.setVisibility(View.VISIBLE);
                tv_take_photo_rate.setVisibility(View.INVISIBLE);
                layout_et_photo_rate.setVisibility(View.VISIBLE);
                String rate = tv_take_photo_rate.getText().toString();
                et_photo_rate.setText(rate);
                et_photo_rate.setSelection(rate.length());
                et_photo_rate.setFocusable(true);
                et_photo_rate.setFocusableInTouchMode(true);
                et_photo_rate.requestFocus();
                layout_face_rate.setEnabled(false);
                layout_scan_rate.setEnabled(false);
                if (imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        et_photo_rate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same validation as the face editor. Empty, unparsable or out-of-range input
                // keeps the editor open with a tip; anything else is stored as the bean's
                // scan_qr_rate.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
                    String input = et_photo_rate.getText().toString().trim();

                    if (input.equals("")) {
                        tv_photo_rate_tips.setText(getString(R.string.value_not_empty));
                        tv_photo_rate_tips.setVisibility(View.VISIBLE);
                        return true;
                    }

                    int rate_value;
                    try {
                        rate_value = Integer.parseInt(input);
                    } catch (NumberFormatException e) {
                        rate_value = -1;
                    }

                    if (rate_value >= 0 && rate_value <= 100) {
                        siteDeviceBean.setScan_qr_rate(rate_value);
                        tv_take_photo_rate.setVisibility(View.VISIBLE);
                        layout_et_photo_rate.setVisibility(View.GONE);
                        tv_photo_rate_tips.setVisibility(View.GONE);
                        tv_take_photo_rate.setText(String.valueOf(rate_value));
                        et_photo_rate.clearFocus();
                        layout_face_rate.setEnabled(true);
                        layout_scan_rate.setEnabled(true);
                        if (imm.isActive()) {
                            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        return true;
                    } else {
                        tv_photo_rate_tips.setText(getString(R.string.rate_range));
                        tv_photo_rate_tips.setVisibility(View.VISIBLE);
                        return true;
                    }
                }
                return false;
            }
        });

        TextView title = findViewById(R.id.title);
        title.setText(getString(R.string.route_checkpoint));
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setText(getString(R.string.Save));
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sends the bean's current values, including -1 for any rate that was shown from
                // the account default and never edited.
                web_save_device_rate_request(site_id,
                        siteDeviceBean.getDevice_id(),
                        siteDeviceBean.getScan_qr_rate(),
                        siteDeviceBean.getFace_rate());
            }
        });
        ImageView quit = findViewById(R.id.quit);
        quit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes without calling setResult, so the caller receives RESULT_CANCELED and the
                // edits held in the bean are not returned.
                finish();
            }
        });

    }

    /**
     * Builds the save request from the logged-in user's company id plus the given ids and rates,
     * serializes it with Gson and posts it to the user's web base URL. The scan rate goes into the
     * request's rate field and the face rate into face_rate. A loading dialog stays up until a
     * server reply or request error arrives.
     */
    private void web_save_device_rate_request(int site_id, int device_id, int scan_qr_rate, int face_rate) {
        SaveSiteDeviceDetailRequestBean saveSiteDeviceDetailRequestBean = new SaveSiteDeviceDetailRequestBean();
        saveSiteDeviceDetailRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        saveSiteDeviceDetailRequestBean.setSite_id(site_id);
        saveSiteDeviceDetailRequestBean.setDevice_id(device_id);
        saveSiteDeviceDetailRequestBean.setRate(scan_qr_rate);
        saveSiteDeviceDetailRequestBean.setFace_rate(face_rate);

        // serializeNulls writes null fields as JSON null instead of leaving them out, so every
        // request field appears in the body.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String json = gson.toJson(saveSiteDeviceDetailRequestBean);

        LoadingAlertDialog progressDialog = new LoadingAlertDialog(this);
        progressDialog.show(getString(R.string.waiting));
        String base_url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url();

        // The endpoint path is appended to the base URL stored on the logged-in user.
        ServerReq.save_general_request(base_url + "/webapi/save_site_device_info",
                json, new NetworkCallback<GeneralResponseBean>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void callback(GeneralResponseBean response) {
                        // Error code 0 means success. The edited bean and its list position go
                        // back to the caller with RESULT_OK, and the screen closes.
                        if (response.getError_code() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("siteDeviceBean", siteDeviceBean);
                            intent.putExtra("position", position);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {//出错了
                            AlertDialog.Builder builder = new AlertDialog.Builder(EditSiteDeviceInfoActivity.this);
                            builder.setMessage(response.getError_string());
                            builder.setTitle(R.string.dialog_hint);
                            builder.setCancelable(false);
                            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {//add OK button
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                        // Runs after either branch, so the loading dialog closes whether the
                        // server accepted the change or not.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void requestError(String msg) {
                        // Transport failures show a generic network message instead of server
                        // text; the OK button only closes the dialog.
                        progressDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditSiteDeviceInfoActivity.this);
                        builder.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.create().show();
                    }

                    @Override
                    public void noNetwork() {
                    }

                    @Override
                    protected void finalize() throws Throwable {
                        progressDialog.dismiss();
                        super.finalize();
                    }
                });

    }

    /**
     * Colors the status bar with the biaotilan color in two ways: directly through the window, and
     * through a SystemBarTintManager tint.
     */
    private void initSystemBar() {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.flags |=  WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        );
        // Window.setStatusBarColor only takes effect when translucent status is cleared and this
        // flag is set, which is why both calls come before it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);

        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }

}
