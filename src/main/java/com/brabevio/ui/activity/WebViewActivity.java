package com.brabevio.ui.activity;

import android.webkit.WebView;

import com.brabevio.R;

/**
 * The app's web page screen: WebViewSendMessageActivity's page (extras "url", "postData",
 * "report_title"), where Back first goes back in the page's history.
 */
public class WebViewActivity extends WebViewSendMessageActivity {

    @Override
    public void onBackPressed() {
        WebView web_view = findViewById(R.id.web_view);
        if (web_view.canGoBack()) {
            web_view.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
