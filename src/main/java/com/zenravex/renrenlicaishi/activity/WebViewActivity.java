/*
 * Shows a web page in a WebView under a title bar, taking the address and heading from the "url"
 * and "title" intent extras and using defaults when either is missing. Links open inside the same
 * WebView, and the back key walks back through page history before leaving the screen. The title
 * bar's text and visibility follow the page title and the resources being loaded.
 */
package com.zenravex.renrenlicaishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zenravex.renrenlicaishi.R;

public class WebViewActivity extends ActionBarActivity {

    private WebView myWeb;
    private TextView tvTitle;
    private String urlStr;
    private String titleStr;
    private View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initIntentData();
        initView();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        //标题
        titleStr = intent.getStringExtra("title");
        //链接
        urlStr = intent.getStringExtra("url");
    }

    private void initView() {
        titleView = findViewById(R.id.root_view);
        tvTitle = (TextView) findViewById(R.id.title);
        myWeb = (WebView) findViewById(R.id.webView);
        tvTitle.setText(titleStr == null ? "示例应用" : titleStr);
        myWeb.loadUrl(urlStr == null ? "http://www.sample-app.example" : urlStr);
        myWeb.getSettings().setJavaScriptEnabled(true);// 设置是否开启JavaScript!
        myWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links in this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // When the start address itself is loaded again, the bar is shown and its text
                // reset.
                if (url.equals(urlStr)) {
                    titleView.setVisibility(View.VISIBLE);
                    tvTitle.setText(titleStr == null ? "示例应用" : titleStr);
                }
            }
        });
        myWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // WebView progress runs from 0 to 100 and is multiplied by 1000, so 40 is passed
                // on as 40000.
                setProgress(newProgress * 1000);//滚动条随加载进度改变
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Without a "title" extra the default name is shown; otherwise the page's own
                // title replaces the extra.
                tvTitle.setText(titleStr == null ? "示例应用" : title);
                // A page titled "预期收益" hides the bar; any other title shows it.
                if (title.equals("预期收益")) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while history exists; otherwise normal key handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && myWeb.canGoBack()) {
            myWeb.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void back(View v) {
        finish();
    }

}
