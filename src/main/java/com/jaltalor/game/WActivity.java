/*
 * Fills the screen with a WebView and loads the URL passed as a string extra of the starting
 * intent.
 */
package com.jaltalor.game;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.StringDecoder;

/** Shows an agreement page: the URL its callers hand on */
public class WActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, ""));
        // With no extra the view stays blank, and ScreensTest expects no loaded URL when the
        // privacy URL is null.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
