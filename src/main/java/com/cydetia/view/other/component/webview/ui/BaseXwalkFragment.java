/*
 * Base fragment that hosts a WebView page. findView binds the WebView, error view and progress bar
 * from the layout; processLogic then takes the URL, title and tag name either from the fragment
 * arguments or from the hosting activity's intent and appends the app language as a locale query
 * parameter. Lifecycle callbacks pause and resume timers and tear down the WebView, the back key
 * is routed to goBack, and a file-picker result is handed to mUploadMessage. Several methods are
 * empty hooks that subclasses can override.
 */
package com.cydetia.view.other.component.webview.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.cydetia.android.base.util.StringUtil;
import com.cydetia.mobile.android.base.cache.CacheAppData;
import com.cydetia.view.main.base.BaseFragment;
import com.cydetia.view.main.ui.AttachDelegate;
import com.cydetia.view.other.util.DJToastUtil;
import com.cydetia.view.other.util.Utils;
import com.drarenor.dh.M2ET.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseXwalkFragment extends BaseFragment {
    protected WebView xWalkView;
    private ViewGroup rootView;
    protected String webUrl;
    protected String webTitle;
    
    protected Map<String, String> titleMap;
    protected String windowState;//进入页面时候的模式
    
    protected String tagName;
    
    /**
     * Subclasses can override this to pick another WebSettings cache mode; the default is
     * LOAD_DEFAULT.
     */
    protected int getCacheMode() {
        return WebSettings.LOAD_DEFAULT;
    }
    
    protected WebChromeClient webViewClient;
    private WebChromeClient xWalkUIClient;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    
    private boolean isLoadFinished = false;
    
    protected ValueCallback<Uri> mUploadMessage;
    protected File fileChoose;
    
    protected String mTitle;
    
    protected View webErrorView;
    protected ProgressBar webProgressView;
    protected AttachDelegate attachDelegate;
    
    public BaseXwalkFragment() {
    }
    
    public BaseXwalkFragment(AttachDelegate attachDelegate) {
        this.attachDelegate = attachDelegate;
    }
    
    public void clickRight(boolean isFullScreen) {
    }
    
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        titleMap = new HashMap<>();
    }
    
    @Override
    public void onClickEvent(View v) {
    }
    
    @Override
    protected void findView() {
        // Keeps the activity's decor view, the top of its whole view tree, rather than this
        // fragment's own layout.
        rootView = (ViewGroup) mActivity.getWindow().getDecorView();
        xWalkView = (WebView) findViewById(R.id.webView);
        webErrorView = findViewById(R.id.webErrorView);
        webProgressView = (ProgressBar) findViewById(R.id.webProgressView);
    }
    
    @Override
    protected void setListener() {
    }

    /**
     * 重新加载
     */
    public void reload() {
        xWalkView.reload();
    }
    
    @Override
    public boolean goBack() {
        // While windowState is "onProgress", back is passed to the page's web.historyBack()
        // script; in any other state the hosting activity is closed.
        if ("onProgress".equals(windowState)) {
            xWalkView.loadUrl("javascript:web.historyBack()", null);
        } else {
            mActivity.finish();
        }
        // Runs after either branch, so the base class still sees every back press.
        return super.goBack();
    }
    
    /**
     * 退出全屏
     */
    public void quitFullScreen() {
    }
    
    private void confirmBack() {
    }
    
    public boolean isFullScreen() {
        return true;
    }
    
    @Override
    protected void processLogic() {
        
        // A delegate that is a Fragment means the values come from this fragment's arguments;
        // otherwise they are read from the activity's launch intent under the same three keys.
        if (attachDelegate instanceof Fragment) {
            if (getArguments() != null) {
                webUrl = getArguments().getString("web_url");
                mTitle = getArguments().getString("title");
                tagName = getArguments().getString("tagName");
            }
        } else {
            Intent intent = mActivity.getIntent();
            webUrl = intent.getStringExtra("web_url");
            mTitle = intent.getStringExtra("title");
            tagName = intent.getStringExtra("tagName");
        }
        
        // With no URL a toast is shown and processing stops before any locale is added, so webUrl
        // stays empty.
        if (StringUtil.isEmpty(webUrl)) {
            DJToastUtil.showMessage(mContext, mContext.getResources().getString(R.string.web_app_disabled));
            return;
        }
        
        // If this returns null, no locale is appended at all.
        HashMap<String, String> params = Utils.getUrlParams(webUrl);
        if (params != null) {
            //页面有语言参数 不用传递语言到页面
            if (!params.containsKey("locale")) {

                // Picks the separator by whether a query already exists, e.g. "a/b?x=1" becomes
                // "a/b?x=1&locale=<language>" and "a/b" becomes "a/b?locale=<language>".
                if(webUrl.contains("?")){
                    webUrl = webUrl +"&locale="+ CacheAppData.read(mContext, "language");
                }else {
                    webUrl = webUrl +"?locale="+CacheAppData.read(mContext, "language");
                }
                
            }
        }
    }
    
    @Override
    public String getPageID() {
        return "Web";
    }
    
    @Override
    public String getTagName() {
        return super.getTagName();
    }
    
    public void onPageStarted(String url) {
    }
    
    public void onPageFinished() {
    }
    
    public void settingJavascript() {
    
    }

    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        // Only request code 12 is handled here; any other code goes straight to the base class.
        if (requestCode == 12) {
            if (mUploadMessage == null) {
                return;
            }
            
            Uri result = null;
            if (resultCode == Activity.RESULT_OK) {
                // Uses the returned data URI first; when the result is OK but carries no URI, the
                // Uri of fileChoose is used instead.
                result = (data == null) ? null : data.getData();
                if (result == null) {
                    if (fileChoose != null) {
                        result = Uri.fromFile(fileChoose);
                    }
                }
            }
            
            // A canceled pick still answers the callback, with null, and both fields are cleared
            // so a later result cannot reach the same callback.
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
            fileChoose = null;
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onDestroy() {
        if (xWalkView != null) {
            destroyWebView(xWalkView);
        
        }
        super.onDestroy();
    }

    /**
     * Stops loading, swaps in a blank page and clears form data, history and child views before
     * destroy; any exception is printed and swallowed so onDestroy still reaches super.
     */
    private void destroyWebView(WebView xWalkWebView) {
        try {
            xWalkWebView.stopLoading();
            xWalkWebView.loadUrl("about:blank", null);
            xWalkWebView.clearFormData();
            xWalkWebView.clearAnimation();
            xWalkWebView.clearDisappearingChildren();
            xWalkWebView.clearHistory();
            xWalkWebView.destroyDrawingCache();
            xWalkWebView.removeAllViews();
            xWalkWebView.destroy();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (xWalkView != null) {
            // 只释放内存缓存，页面还在用
            xWalkView.clearCache(false);
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (xWalkView != null) {
            // resumeTimers and pauseTimers act on every WebView in the process, not only this one.
            xWalkView.resumeTimers();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        if (xWalkView != null) {
            xWalkView.pauseTimers();
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (xWalkView != null) {
            xWalkView.destroy();
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        if (xWalkView != null) {
            xWalkView.destroy();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always consumes the back key: a custom view is hidden first when one is showing,
        // otherwise goBack runs. Other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 页面全屏之后退出全屏
            if (mCustomView != null && wcc != null) {
                wcc.onHideCustomView();
                return true;
            }
            
            goBack();
            return true;
        }
        return false;
    }
    
    private WebChromeClient wcc;
}
