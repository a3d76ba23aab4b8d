/*
 * Shows a PDF inside a WebView, taking its link from the "pdfLink" intent extra, and lets the user
 * share that link as plain text. onCreate binds the views, wires the share icon, configures the
 * WebView and then loads the link. The share handler reads the pdf_link field that onCreate
 * stores.
 */
package com.elrivan.zabingo.pmfbancrof.module.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.elrivan.zabingo.pmfbancrof.R;
import com.elrivan.zabingo.pmfbancrof.util.Util;

public class CommoneWebviewActivity extends Activity implements View.OnClickListener {
    private WebView wv_pdf;
    private ImageView iv_share;
    public String pdf_link;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        Util.setStatusBarColor(this, R.color.colorDeepBlue);
        initView();
        setClickListner();



        // With a WebViewClient set, pages the viewer navigates to load inside this WebView rather
        // than in an external browser.
        wv_pdf.setWebViewClient(new WebViewClient());
        // JavaScript is enabled for the viewer page; overview mode together with a wide viewport
        // scales the page to fit the screen width.
        wv_pdf.getSettings().setJavaScriptEnabled(true);
        wv_pdf.getSettings().setLoadWithOverviewMode(true);
        wv_pdf.getSettings().setUseWideViewPort(true);


        // Uri.encode percent-escapes the link, so characters such as ? and & inside it stay within
        // the url parameter instead of splitting the viewer's own query.
        pdf_link = getIntent().getStringExtra("pdfLink");
        // The PDF is shown through the Google Docs viewer
        wv_pdf.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdf_link));
    }


    private void initView() {
        iv_share = (ImageView) findViewById(R.id.iv_share);
        // The share icon is forced visible for this screen.
        iv_share.setVisibility(View.VISIBLE);
        wv_pdf = (WebView) findViewById(R.id.wv_pdf);
    }


    private void setClickListner() {
        iv_share.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_share:
                try {
                    Intent i = new Intent(android.content.Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(android.content.Intent.EXTRA_SUBJECT, "My application name");
                    i.putExtra(android.content.Intent.EXTRA_TEXT, pdf_link);

                    // The chooser lets the user pick the receiving app for the ACTION_SEND text
                    // each time it is tapped.
                    startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception e) {
                    e.toString();
                }
                break;

            default:
                Util.showLog("Message", "Tag not found");
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returning false from shouldOverrideUrlLoading leaves the WebView to load each URL itself.
     */
    private class Callback extends WebViewClient {
        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return (false);

        }
    }


}
