package io.calsafen.bike.utility;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import io.calsafen.bike.Define;
import io.calsafen.bike.R;

/**
 * Shows the page whose URL was stored in Define.webViewUrl before this activity was started.
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient());

        Utility.LOG(Define.DEBUG_TAG, "webview url : " + Define.webViewUrl);
        webView.loadUrl(Define.webViewUrl);
    }

    /**
     * Back goes through the page history first and closes the screen only at the first page.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }
}
