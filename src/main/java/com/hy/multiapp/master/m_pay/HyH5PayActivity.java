package com.hy.multiapp.master.m_pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 支付: opens the pay page of an order; its weixin:// and alipays:// links go to the wallet
 * app. scheme is sent as the page's Referer (the domain the H5 payment is registered for).
 */
public class HyH5PayActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_SCHEME = "scheme";

    /** Set when the payment went on in the wallet app, so the order is queried again on return. */
    private static String pendingTag;

    public static void start(Activity activity, String url, String scheme) {
        Intent intent = new Intent(activity, HyH5PayActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SCHEME, scheme);
        activity.startActivity(intent);
    }

    public static void setPendingTag(String tag) {
        pendingTag = tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        setPendingTag(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
        String url = getIntent().getStringExtra(EXTRA_URL);
        String scheme = getIntent().getStringExtra(EXTRA_SCHEME);
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(scheme)) {
            headers.put("Referer", scheme);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url, headers);
        }
    }
}
