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

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient());

        Utility.LOG(Define.DEBUG_TAG, "webview url : " + Define.webViewUrl);
        // Read once from the static field, not from the intent: a later change to
        // Define.webViewUrl does not reload this page, while a recreation loads whatever the field
        // holds then.
        webView.loadUrl(Define.webViewUrl);
    }
}
