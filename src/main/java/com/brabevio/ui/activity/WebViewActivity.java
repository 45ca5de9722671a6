package com.brabevio.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brabevio.R;

import java.nio.charset.StandardCharsets;

/**
 * Shows a web page: extras "url", "postData" (the JSON body, posted as is; e.g. the
 * /site/login_web_jump login with the page to open) and "report_title". Without a body the url
 * is loaded with GET.
 */
public class WebViewActivity extends BaseActivity {

    private WebView web_view;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("report_title"));
        findViewById(R.id.set).setVisibility(View.INVISIBLE);
        findViewById(R.id.quit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        web_view = findViewById(R.id.web_view);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                new AlertDialog.Builder(WebViewActivity.this)
                        .setMessage(R.string.certificate_validation_failed)
                        .setCancelable(false)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
        });
        web_view.setWebChromeClient(new WebChromeClient());
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(false);

        String url = getIntent().getStringExtra("url");
        String postData = getIntent().getStringExtra("postData");
        if (postData != null) {
            web_view.postUrl(url, postData.getBytes(StandardCharsets.UTF_8));
        } else {
            web_view.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
