/*
 * Full-screen web page viewer whose address comes from GlobalState.webUrl, read once in onCreate.
 * JavaScript and DOM storage are on, links open inside the same view, and the back key walks the
 * page history before leaving the screen.
 */
package com.obvanex.carpool.activity.base;

import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvanex.carpool.R;
import com.obvanex.carpool.common.widget.base.SlimWebView;

import base.BaseActivity;
import app.GlobalState;
import util.StringUtil;

public class WebViewActivity extends BaseActivity {

    public SlimWebView webView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.webview_common);
        webView = findViewById(R.id.web_view);
        webView.setJsEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Returning false keeps every link inside this WebView instead of handing it to an
        // external browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        String url = GlobalState.webUrl;
        // With a null or empty address nothing is loaded and the view stays blank.
        if (!StringUtil.isNullOrEmpty(url)) {
            // A bare PNG gets a wide viewport and overview mode, so the image is zoomed out to fit
            // the screen width.
            if (url.endsWith(".png")) {
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);
            }
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // Only when the WebView has no history left does the normal back handling run and
            // close the screen.
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

}
