/*
 * Tests that WebViewActivity loads the URL placed in Define.webViewUrl.
 */
package io.calsafen.bike.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import io.calsafen.bike.AppTest;
import io.calsafen.bike.Define;
import io.calsafen.bike.R;

import org.junit.Test;

public class WebViewActivityTest extends AppTest {

    @Test
    public void loadsTheChosenUrl() {
        // Set before start so the activity sees it when it is created.
        Define.webViewUrl = "http://www.pedal-service.example/privacy";
        WebViewActivity page = start(WebViewActivity.class);
        assertEquals(Define.webViewUrl, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
