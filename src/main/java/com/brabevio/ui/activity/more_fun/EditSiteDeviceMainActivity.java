/*
 * Shows the devices attached to one site and lets the user reorder them, open one for editing,
 * mark some for removal, or go pick new ones. The device list comes from the site detail passed in
 * the launching intent, and the adapter is built on that same list object, so the move buttons and
 * edit results change it in place. Saving happens from either the Save button or the delete
 * button: it turns a device list into a request carrying company and site ids, posts it as JSON
 * with nulls kept, and on success returns RESULT_OK and closes. The picker and the single-device
 * editor are launched with request codes 99 and 100, which onActivityResult tells apart.
 */
package com.brabevio.ui.activity.more_fun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.adapter.EditSiteDeviceAdapter;
import com.brabevio.bean.SiteBean;
import com.brabevio.bean.SiteDeviceBean;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GeneralResponseBean;
import com.brabevio.net.bean.GetSiteDetailResponseBean;
import com.brabevio.net.bean.SaveSiteDeviceRequestBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class EditSiteDeviceMainActivity extends Activity {
    private ListView main_list;
    /**
     * Supplies the site id for every save and for both child screens; the click handlers call
     * getSite_id on it, so it must be present in the intent.
     */
    private SiteBean siteBean;
    /**
     * The same list object returned by the site detail and handed to the adapter, so swaps and
     * replacements made here appear after notifyDataSetChanged without rebuilding the adapter.
     */
    private List<SiteDeviceBean> siteDeviceBeanList;
    private TextView tv_department;
    private LinearLayout layout_no;
    private LinearLayout layout_add;
    private LinearLayout layout_del;
    private EditSiteDeviceAdapter editSiteDeviceAdapter;
    private TextView tv_confirm;
    /**
     * Defaults to 0 when the launching intent lacks it; it is only forwarded to the picker screen.
     */
    private int department_id;
    private String customer_list;
    /**
     * The whole site detail, forwarded unchanged to the picker.
     */
    private GetSiteDetailResponseBean siteDetailBean;
    /**
     * Request codes that let onActivityResult tell the picker result (99) from the single-device
     * editor result (100).
     */
    private static final int ACTION_ADD = 99;
    private static final int ACTION_EDIT= 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_device_listview);

        layout_no = (LinearLayout) findViewById(R.id.layout_no);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.route_checkpoint));

        initSystemBar();

        // The extras must be read before the list and adapter are built; siteDetailBean must be
        // present because its device list is read straight away.
        customer_list = getIntent().getStringExtra("customer_list");
        department_id = getIntent().getIntExtra("department_id", 0);
        siteDetailBean = (GetSiteDetailResponseBean) getIntent().getSerializableExtra("siteDetailBean");
        siteBean = (SiteBean) getIntent().getSerializableExtra("siteBean");
        siteDeviceBeanList = siteDetailBean.getDevice_list();

        ImageView iv_filter = (ImageView) findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.GONE);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_department.setVisibility(View.GONE);

        ImageView back = (ImageView) findViewById(R.id.quit);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        // Save stays hidden until a move-up or move-down click reveals it; an edit result changes
        // the list without revealing it.
        tv_confirm.setVisibility(View.INVISIBLE);
        tv_confirm.setText(getString(R.string.Save));
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the full list in its current order, so the order on screen is the order
                // posted.
                web_save_site_device_request(siteBean.getSite_id(), siteDeviceBeanList);
            }
        });


        layout_add = (LinearLayout) findViewById(R.id.layout_add);
        layout_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when MyApplication.isFastClick() is true, so a rejected click
                // opens nothing.
                if (MyApplication.isFastClick()) return;
                Intent intent = new Intent(EditSiteDeviceMainActivity.this, SelectSiteDeviceActivity.class);
                intent.putExtra("siteDetailBean", siteDetailBean);
                intent.putExtra("department_id", department_id);
                intent.putExtra("customer_list", customer_list);
                intent.putExtra("site_id", siteBean.getSite_id());
                // When the picker returns RESULT_OK, this screen closes (see onActivityResult)
                // rather than merging the picked devices into its list.
                startActivityForResult(intent, ACTION_ADD);
            }
        });

        layout_del = (LinearLayout) findViewById(R.id.layout_del);
        layout_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save only the devices that are not checked for deletion
                List<SiteDeviceBean> list = new ArrayList<>();
                // Builds a separate list, so siteDeviceBeanList and the screen keep every item,
                // checked ones included; with devices A, B and C and only B checked, the request
                // carries A and C while all three stay shown.
                for (SiteDeviceBean siteDeviceBean : siteDeviceBeanList) {
                    if (!siteDeviceBean.getChecked()) {
                        list.add(siteDeviceBean);
                    }
                }
                editSiteDeviceAdapter.notifyDataSetChanged();
                web_save_site_device_request(siteBean.getSite_id(), list);
            }
        });



        main_list = (ListView) findViewById(R.id.main_list);
        editSiteDeviceAdapter = new EditSiteDeviceAdapter(EditSiteDeviceMainActivity.this, siteDeviceBeanList);
        main_list.setAdapter(editSiteDeviceAdapter);
        // An empty list shows the layout_no placeholder instead; the same check is repeated after
        // every change to the list.
        if (siteDeviceBeanList.size() > 0) {
            layout_no.setVisibility(View.GONE);
        } else {
            layout_no.setVisibility(View.VISIBLE);
        }

        editSiteDeviceAdapter.setOnItemClickListener(new EditSiteDeviceAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                try {
                    // The clicked view's id picks the action: the device area opens the editor,
                    // and the arrow icons swap the row with its neighbour.
                    if (view.getId() == R.id.layout_device) {
                        if (MyApplication.isFastClick()) return;
                        Intent intent = new Intent(EditSiteDeviceMainActivity.this, EditSiteDeviceInfoActivity.class);
                        // The position goes out with the device and comes back in the result, so
                        // onActivityResult knows which slot to replace.
                        intent.putExtra("siteDeviceBean", siteDeviceBeanList.get(position));
                        intent.putExtra("position", position);
                        intent.putExtra("site_id", siteBean.getSite_id());
                        startActivityForResult(intent, ACTION_EDIT);
                    } else if (view.getId() == R.id.iv_move_down) {
                        // The last row has no neighbour below, so nothing is swapped, but the list
                        // is still refreshed and Save shown; in a list of 5, position 2 swaps with
                        // 3 and position 4 changes nothing.
                        if (position != siteDeviceBeanList.size() -1) {
                            SiteDeviceBean o = siteDeviceBeanList.get(position);
                            SiteDeviceBean next_o = siteDeviceBeanList.get(position + 1);
                            siteDeviceBeanList.set(position + 1, o);
                            siteDeviceBeanList.set(position, next_o);
                        }
                        editSiteDeviceAdapter.notifyDataSetChanged();
                        tv_confirm.setVisibility(View.VISIBLE);
                        if (siteDeviceBeanList.size() > 0) {
                            layout_no.setVisibility(View.GONE);
                        } else {
                            layout_no.setVisibility(View.VISIBLE);
                        }
                    } else if (view.getId() == R.id.iv_move_up) {
                        // Mirror of move down: position 0 has nothing above it, while position 3
                        // swaps with 2.
                        if (position != 0) {
                            SiteDeviceBean o = siteDeviceBeanList.get(position);
                            SiteDeviceBean last_o = siteDeviceBeanList.get(position - 1);
                            siteDeviceBeanList.set(position - 1, o);
                            siteDeviceBeanList.set(position, last_o);
                        }
                        tv_confirm.setVisibility(View.VISIBLE);
                        editSiteDeviceAdapter.notifyDataSetChanged();
                        if (siteDeviceBeanList.size() > 0) {
                            layout_no.setVisibility(View.GONE);
                        } else {
                            layout_no.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Copies the device id, face rate and scan-QR rate of each entry into a request DeviceBean,
     * keeping list order; an empty list still posts, with no devices in it.
     */
    private void web_save_site_device_request(int site_id, List<SiteDeviceBean> list) {
        SaveSiteDeviceRequestBean saveSiteDeviceRequestBean = new SaveSiteDeviceRequestBean();
        // The company id and the base URL both come from the logged-in user held in MyApplication.
        saveSiteDeviceRequestBean.setCompany_id(MyApplication.login_userBean.getOrmLoginUser().getCompany_id());
        saveSiteDeviceRequestBean.setSite_id(site_id);
        for (SiteDeviceBean siteDeviceBean : list) {
            SaveSiteDeviceRequestBean.DeviceBean deviceBean = new SaveSiteDeviceRequestBean.DeviceBean();
            deviceBean.setDevice_id(siteDeviceBean.getDevice_id());
            deviceBean.setFace_rate(siteDeviceBean.getFace_rate());
            deviceBean.setRate(siteDeviceBean.getScan_qr_rate());
            saveSiteDeviceRequestBean.getDevice_list().add(deviceBean);
        }

        // serializeNulls writes null fields into the JSON as explicit nulls instead of dropping
        // them.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String postData = gson.toJson(saveSiteDeviceRequestBean);

        // The loading dialog stays up until the callback or requestError dismisses it.
        LoadingAlertDialog dialog = new LoadingAlertDialog(this);
        dialog.show(getString(R.string.waiting));
        ServerReq.save_site_device_request(MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/save_site_devicelist", postData, new NetworkCallback<GeneralResponseBean>() {
            @Override
            public void callback(GeneralResponseBean generalResponseBean) {
                // An error_code of 0 means saved. A nonzero interface_changesch_code still counts
                // as saved, but it is shown first, and the screen closes only after that dialog is
                // confirmed; an error string X with code 3 shows as "X(3)".
                if (generalResponseBean.getError_code() == 0) {
                    if (generalResponseBean.getInterface_changesch_code() != 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(EditSiteDeviceMainActivity.this);
                        builder.setMessage(generalResponseBean.getInterface_changesch_error_string()+"("+generalResponseBean.getInterface_changesch_code()+")");
                        builder.setTitle(R.string.dialog_hint);
                        builder.setCancelable(false);
                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent data = new Intent();
                                setResult(Activity.RESULT_OK, data);
                                finish();
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        Intent data = new Intent();
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    }
                } else {
                    // On failure the screen stays open, showing the server's error string, with
                    // the list as it was.
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditSiteDeviceMainActivity.this);
                    builder.setMessage(generalResponseBean.getError_string());
                    builder.setTitle(R.string.dialog_hint);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                // Runs after either branch; the alert dialogs above are separate from this loading
                // dialog.
                dialog.dismiss();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void noNetwork() {

            }

            @Override
            public void requestError(String message) {
                // On a network failure the loading dialog is closed first and a fixed message is
                // shown in place of any server text; the button's listener does nothing, so the
                // user stays on this screen.
                dialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(EditSiteDeviceMainActivity.this);
                builder.setMessage(getString(R.string.network_connection_is_wrong_check_network));
                builder.setCancelable(false);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }

            // Also dismisses the loading dialog when the callback object is finalized.
            protected void finalize() throws Throwable {
                dialog.dismiss();
                super.finalize();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An edit result replaces the entry at the returned position (0 if the extra is missing)
        // without saving; the change reaches the server only with a later save.
        if (requestCode == ACTION_EDIT && resultCode == Activity.RESULT_OK) {
            SiteDeviceBean siteDeviceBean = (SiteDeviceBean) data.getSerializableExtra("siteDeviceBean");
            int position = data.getIntExtra("position", 0);
            siteDeviceBeanList.set(position, siteDeviceBean);
            editSiteDeviceAdapter.notifyDataSetChanged();
            if (siteDeviceBeanList.size() > 0) {
                layout_no.setVisibility(View.GONE);
            } else {
                layout_no.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == ACTION_ADD && resultCode == Activity.RESULT_OK) {
            // After the picker reports RESULT_OK, this screen closes without calling setResult, so
            // its own caller receives RESULT_CANCELED.
            finish();
        }
    }


    /**
     * Colours the status bar with biaotilan: the translucent flag is cleared and system-bar
     * backgrounds are enabled so that setStatusBarColor takes effect, then SystemBarTintManager
     * applies the same colour.
     */
    private void initSystemBar() {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        winParams.flags |= bits;

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));

        SystemBarTintManager tintManager = new SystemBarTintManager(EditSiteDeviceMainActivity.this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }
}
