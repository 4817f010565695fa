/*
 * Sends store links clicked inside the more-apps WebView out to the system and hides the
 * activity's progress bar when a page finishes.
 */
package com.bellatia.calc.basic.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class MoreAppsWebViewClient extends WebViewClient {
    final MoreAppsActivity activity;

    MoreAppsWebViewClient(MoreAppsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A substring match on any of four store detail URL patterns fires ACTION_VIEW; returning
        // true stops the WebView loading the link itself, and other URLs get the default handling.
        if (url.contains("https://play.google.com/store/apps/details") ||
                url.contains("http://tsto.re") ||
                url.contains("http://nstore.naver.com/appstore/web/detail.nhn?productNo") ||
                url.contains("http://app.mi.com/detail")) {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            this.activity.startActivity(intent);

            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Runs for every finished page, so the bar stays hidden after the first load.
        this.activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }
}
