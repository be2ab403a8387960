/*
 * Shows a web page inside the app. It reads the URL and action-bar title from its starting intent,
 * turns on JavaScript and keeps every link the page follows in the same WebView. All setup runs in
 * onCreate right after super.onCreate, which must already have bound webView, so onViewReady has
 * nothing left to do.
 */
package com.valrevia.apps.views.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.valrevia.apps.R;

public class WebviewActivity extends BaseActivity {
  public static final String EXTRA_URL = "EXTRA_URL";
  public static final String EXTRA_TITLE = "EXTRA_TITLE";
  @BindView(R.id.webview)
  WebView webView;
  private String url;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getIntent() != null) {
      url = getIntent().getStringExtra(EXTRA_URL);
      if (getSupportActionBar() != null) {
        getSupportActionBar().setTitle(getIntent().getStringExtra(EXTRA_TITLE));
      }
    }

    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
      }
    });
    webView.setWebChromeClient(new WebChromeClient());
    webView.loadUrl(url);
  }

  @Override
  protected int getResourceLayout() {
    return R.layout.activity_webview;
  }

  @Override
  protected void onViewReady(Bundle savedInstanceState) {

  }
}
