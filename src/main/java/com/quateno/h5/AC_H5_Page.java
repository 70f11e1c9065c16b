/*
 * Activity that shows one web page from its intent extras: the URL to load, the title text, and
 * whether the title bar shows, which defaults to shown.
 */
package com.quateno.h5;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivario.ckbzdq.R;
import com.common.android.library_common.util_ui.AC_Base;

/** A web page with a title bar; Back goes back in the page's history before closing. */
public class AC_H5_Page extends AC_Base {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_SHOW_TITLE = "show_title";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_h5_page);
        TextView title = findViewById(R.id.tv_h5_title);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.rl_h5_title).setVisibility(
                getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, true) ? View.VISIBLE : View.GONE);
        // The on-screen back button reuses onBackPressed, so it also steps back through the page
        // history first.
        findViewById(R.id.tv_h5_back).setOnClickListener(v -> onBackPressed());
        webView = findViewById(R.id.wv_h5);
        // Enabling JavaScript lets scripted pages run; a plain WebViewClient keeps clicked links
        // loading in this WebView rather than an outside browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // destroy frees the WebView; the null check covers onDestroy when onCreate never reached
        // the assignment.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
