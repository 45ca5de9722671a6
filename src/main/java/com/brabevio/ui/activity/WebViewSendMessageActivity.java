/*
 * Shows a web page in the app by POSTing a body to a URL taken from the launching intent, under a
 * title bar whose text also comes from the intent. onCreate reads the extras, binds the views with
 * ButterKnife, configures the WebView and sends the request. A certificate error cancels the load
 * and leaves the user only a way to close the screen. The loading dialog is created in onCreate
 * and dismissed on resume and on destroy.
 */
package com.brabevio.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brabevio.R;
import com.brabevio.ui.dialog.LoadingAlertDialog;

import java.nio.charset.StandardCharsets;

public class WebViewSendMessageActivity extends AppCompatActivity {

    @BindView(R.id.quit)
    ImageView quit;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.set)
    ImageView set;
    private LoadingAlertDialog progressDialog;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initSystemBar();
        String body = getIntent().getStringExtra("body");
        String post_Data = getIntent().getStringExtra("postData");
        String report_title = getIntent().getStringExtra("report_title");
        String PostUrl = getIntent().getStringExtra("url");
        // Binding must come before the title and set fields are used below; until then those
        // fields are null.
        ButterKnife.bind(this);
        title.setText(report_title);
        // An invisible view receives no taps, so the set case in onViewClicked is not reached from
        // the screen.
        set.setVisibility(View.INVISIBLE);
        progressDialog = new LoadingAlertDialog(this);
        WebView view = findViewById(R.id.web_view);
        view.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, final SslErrorHandler mHandler, SslError error) {
                // The default WebViewClient implementation cancels the request through the
                // handler, so the page stays unloaded while the dialog is shown.
                super.onReceivedSslError(webView, mHandler, error);
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewSendMessageActivity.this);
                builder.setMessage(getString(R.string.certificate_validation_failed));
                // Because the dialog cannot be cancelled and has only a negative button, its
                // cancel button is the only way out, and that button closes the whole activity.
                builder.setCancelable(false);
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.create().show();
            }
        });
        view.setWebChromeClient(new WebChromeClient());
        view.getSettings().setJavaScriptEnabled(true);                                        //启用js
        view.getSettings().setLoadsImagesAutomatically(true);                                 //加载图像
        view.getSettings().setAppCacheEnabled(true);                                          //缓存
        view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);                            //设置缓存模式
        String appcacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        view.getSettings().setAppCachePath(appcacheDir);             //设置  Application Caches 缓存目录
        view.getSettings().setDatabaseEnabled(true);                 //开启 database storage API 功能
        view.getSettings().setDomStorageEnabled(true);               //开启 DOM storage API 功能
        view.getSettings().setGeolocationEnabled(false);             //禁用地理定位
        view.getSettings().setSaveFormData(false);                    //不保存表单数据

        // The postData extra must be present, or this line throws NullPointerException. The string
        // is encoded with the platform default charset, and those bytes are decoded as UTF-8
        // before the final UTF-8 encoding below.
        post_Data = new String(post_Data.getBytes(), StandardCharsets.UTF_8);
        byte[] postData = post_Data.getBytes(StandardCharsets.UTF_8);
        // Loads the url extra with a POST that carries these bytes as its body.
        view.postUrl(PostUrl, postData);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dismissing here and in onDestroy closes the loading dialog whenever the screen returns
        // to the foreground or is torn down.
        progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
    }

    @OnClick({R.id.quit, R.id.set})
    public void onViewClicked(View view) {
        // Quit closes the screen without setting a result; set does nothing.
        switch (view.getId()) {
            case R.id.quit:
                finish();
                break;
            case R.id.set:
                break;
        }
    }
    /**
     * Gives the status bar the title bar colour. The translucent flag is cleared and
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added, because setStatusBarColor only takes effect when
     * the window draws the system bar backgrounds. SystemBarTintManager then applies the same
     * colour as a tint.
     */
    private void initSystemBar() {
        Window window = this.getWindow();

        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        winParams.flags |= bits;

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor((getResources().getColor(R.color.biaotilan)));

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.biaotilan));
    }
}
