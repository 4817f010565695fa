/*
 * Shows a web page of related apps inside a WebView, with the URL built from the device language
 * and Application.store. Page loading is handled by a MoreAppsWebViewClient given this activity.
 * The system back key steps back through the WebView history before leaving. The on-screen back
 * button closes the screen at once.
 */
package com.bellatia.calc.basic.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.bellatia.calc.basic.R;
import com.bellatia.calc.basic.utils.Application;
import com.bellatia.libjee.utils.LocaleUtil;

public class MoreAppsActivity extends Activity implements View.OnClickListener {

    private WebView webView;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_more_apps);

        progressBar = (ProgressBar) findViewById(R.id.progress_spinner_view);

        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new MoreAppsWebViewClient(this));
        // The query carries the language code from LocaleUtil and the store's string form, for
        // example lang=en&appstore=<store>, and always sets hasTitleBar=false.
        webView.loadUrl("http://www.apps.example/app/family.php?lang=" + LocaleUtil.getLanguage() + "&appstore=" + Application.store + "&hasTitleBar=false");

        findViewById(R.id.back_button_layout).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if(webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button_layout:
                finish();
                break;
        }
    }

}
