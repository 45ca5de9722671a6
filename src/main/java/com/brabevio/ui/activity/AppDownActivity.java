/*
 * Shows the installed app version with its map type, then fetches Android and iOS download info
 * from the server and renders each platform's version and a QR code of its URL. For Android, the
 * server version is compared with the installed version code. When the server version is newer,
 * tapping the link downloads the APK with a progress bar and then opens the system installer;
 * otherwise the tap does nothing. The network callback sets latest_version and down_url_android,
 * and the click handler later reads both fields.
 */
package com.brabevio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.MyApplication;
import com.brabevio.R;
import com.brabevio.constant.Constant;
import com.brabevio.net.ServerReq;
import com.brabevio.net.bean.GetAppDownRequestBean;
import com.brabevio.net.bean.GetAppDownResponseBean;
import com.brabevio.net.callback.NetworkCallback;
import com.brabevio.ui.dialog.LoadingAlertDialog;
import com.brabevio.utils.DownloadUtil;
import com.brabevio.zxing.QRUtils;

import java.io.File;

public class AppDownActivity extends Activity {

    TextView tv_ios_version;
    TextView tv_android_version;
    TextView tv_android_down;
    TextView tv_ios_down;
    ImageView iv_android_qr;
    ImageView iv_ios_qr;

    /**
     * The server's Android version turned into a comparable code, for example "1.2.3" becomes
     * 12300; it stays 0 until a successful response.
     */
    int ver_code;

    ProgressBar progress;

    /**
     * The APK URL from the server; it is null until the response arrives and is passed as is to
     * the downloader.
     */
    private String down_url_android;

    /**
     * Set once the server version is not newer than the installed one, so the click handler skips
     * the download.
     */
    boolean latest_version;

    LinearLayout layout_down;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_down);

        initSystemBar();

        // The screen starts with no server data, and layout_down stays hidden until a successful
        // response fills it.
        latest_version = false;

        layout_down = findViewById(R.id.layout_down);
        layout_down.setVisibility(View.INVISIBLE);

        progress = findViewById(R.id.download_progress_bar);
        progress.setVisibility(View.GONE);

        down_url_android = null;
        ver_code = 0;

        ((TextView) findViewById(R.id.title)).setText(getString(R.string.app_down));
        ImageView img_quit = findViewById(R.id.quit);
        img_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView apk_version = findViewById(R.id.apk_version);
        iv_android_qr = findViewById(R.id.iv_android_qr);
        iv_ios_qr = findViewById(R.id.iv_ios_qr);

        tv_android_down = findViewById(R.id.tv_android_down);
        tv_ios_down = findViewById(R.id.tv_ios_down);

        // setFlags replaces the whole paint flag set, so anti-aliasing is turned back on in the
        // next line to keep the underlined text smooth.
        tv_android_down.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_android_down.getPaint().setAntiAlias(true);
        tv_ios_down.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_ios_down.getPaint().setAntiAlias(true);
        tv_android_version = findViewById(R.id.tv_android_version);
        tv_ios_version = findViewById(R.id.tv_ios_version);
        // Cleared so nothing shows before the request returns.
        tv_android_version.setText(null);
        tv_ios_version.setText(null);
        iv_android_qr.setImageBitmap(null);
        iv_ios_qr.setImageBitmap(null);

        // map type 0 is Baidu maps, anything else Google maps
        apk_version.setText(MyApplication.login_userBean.getOrmLoginUser().getMap_type() == Constant.MapType.BAIDU ? getString(R.string.apk_version) + ":" + MyApplication.APP_VERSION_NAME + " " + getString(R.string.baidu_maps)
                :
                getString(R.string.apk_version) + ":" + MyApplication.APP_VERSION_NAME + " " + getString(R.string.google_maps));

        // Starts the request before the click listener is attached; the listener only reads the
        // fields that the response sets.
        get_app_download_info();

        tv_android_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap is ignored when the installed version is already the latest.
                if (latest_version) {

                } else {

                    // Hiding the link while downloading keeps a second tap from starting another
                    // download; the link becomes visible again on success or failure.
                    tv_android_down.setVisibility(View.INVISIBLE);

                    DownloadUtil.get().download(down_url_android, "download", new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(File file) {

                            // Posted with runOnUiThread because views may only be changed from the
                            // main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_android_down.setVisibility(View.VISIBLE);
                                    progress.setVisibility(View.GONE);

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        Uri apkUri = FileProvider.getUriForFile(AppDownActivity.this, "com.brabevio.myFileProvider", file);
                                        // setFlags wipes earlier flags, so the read grant is added
                                        // after it rather than before.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        //添加这一句表示对目标应用临时授权该Uri所代表的文件
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                                    } else {
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                    }
                                    startActivity(intent);
                                }
                            });
                        }

                        @Override
                        public void onDownloading(final int progress1) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The bar appears on the first progress update and, within
                                    // this listener, is hidden only on success.
                                    progress.setVisibility(View.VISIBLE);
                                    progress.setProgress(progress1);
                                }
                            });
                        }

                        @Override
                        public void onDownloadFailed() {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_android_down.setVisibility(View.VISIBLE);
                                    Toast.makeText(AppDownActivity.this, getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                                }
                            });

                        }
                    });
                }
            }
        });
    }

    /**
     * Requests the app URLs from the user's web base URL plus /webapi/get_app_url behind a loading
     * dialog, then fills the Android and iOS rows; if error_code is not 0, nothing is filled and
     * layout_down stays hidden.
     */
    private void get_app_download_info() {

        String get_app_url = MyApplication.login_userBean.getOrmLoginUser().getWeb_base_url() + "/webapi/get_app_url";
        GetAppDownRequestBean requestBean = new GetAppDownRequestBean();

        final LoadingAlertDialog progressDialog = new LoadingAlertDialog(this);
        progressDialog.show(getString(R.string.waiting));

        ServerReq.get_app_download_info(get_app_url, requestBean, new NetworkCallback<GetAppDownResponseBean>() {
            @Override
            public void callback(final GetAppDownResponseBean response) {

                // Dismissed first so the dialog closes whatever the error code is.
                progressDialog.dismiss();

                if (response.getError_code() == 0) {

                    GetAppDownResponseBean.AppDownloadInfo info_android = response.getAndroid();
                    tv_android_version.setText(info_android.getVersion());

                    down_url_android = info_android.getUrl();
                    Bitmap bitmap_android = QRUtils.getInstance().createQRCode(down_url_android);
                    iv_android_qr.setImageBitmap(bitmap_android);

                    // The version is flattened by dropping the dots and then scaled by 100, so
                    // "2.1.0" gives "210" and then 21000; any non-digit other than a dot makes
                    // parseInt throw NumberFormatException.
                    String ver_num_android = info_android.getVersion().replace(".", "");
                    ver_code = Integer.parseInt(ver_num_android) * 100;

                    // Example: an installed code of 20900 against server "2.1.0" (21000) shows the
                    // download text, while an installed code of 21000 or more marks the latest
                    // version.
                    if (MyApplication.APP_VERSIONCODE < ver_code) {
                        tv_android_down.setText(getString(R.string.download_op));
                    } else {
                        tv_android_down.setText(getString(R.string.latest_version));
                        latest_version = true;
                        // Clearing all paint flags removes the underline, so the text no longer
                        // looks like a link.
                        tv_android_down.getPaint().setFlags(0);
                    }

                    GetAppDownResponseBean.AppDownloadInfo info_ios = response.getIos();
                    String down_url_ios = info_ios.getUrl();
                    Bitmap bitmap_ios = QRUtils.getInstance().createQRCode(down_url_ios);
                    iv_ios_qr.setImageBitmap(bitmap_ios);
                    tv_ios_version.setText(info_ios.getVersion());

                    // Shown only after both rows are filled.
                    layout_down.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void requestError(String msg) {

                // On a request error the dialog closes and a network error toast appears, and
                // layout_down stays hidden.
                progressDialog.dismiss();
                Toast.makeText(AppDownActivity.this, R.string.network_connection_is_wrong_check_network, Toast.LENGTH_SHORT).show();
            }

            // No-network, start and finish events are ignored; the dialog is dismissed only in
            // callback, requestError and finalize.
            @Override
            public void noNetwork() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            protected void finalize() throws Throwable {

                // Dismisses the dialog again when the callback object is garbage collected.
                progressDialog.dismiss();

                super.finalize();
            }
        });
    }

    /**
     * Colors the status bar with R.color.biaotilan: the translucent flag is set and then cleared,
     * drawing of system bar backgrounds is enabled so that setStatusBarColor takes effect, and
     * SystemBarTintManager applies the same color as a tint.
     */
    private void initSystemBar() {

        Window window = getWindow();
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(getResources().getColor(R.color.biaotilan));

        SystemBarTintManager tintManager = new SystemBarTintManager(this);

        tintManager.setStatusBarTintEnabled(true);

        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }

    /**
     * Adds nothing beyond the base class behavior.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
