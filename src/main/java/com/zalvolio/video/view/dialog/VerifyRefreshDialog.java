/*
 * Shows a bottom-anchored dialog that hosts an AgentWeb WebView and loads verifyCode's check URL
 * so the user can complete the verification page there. Each finished page load starts a
 * background GET to the same check URL, then focuses the WebView and toggles the soft keyboard.
 * When the loaded page's title equals the expected check title, cookies are flushed, the success
 * listener receives verifyCode.getApi(), a toast appears, and the web view is destroyed before the
 * dialog dismisses. GET resource loads are fetched through RequestBuilder and handed back to the
 * WebView. The web view is built in onCreate, which Android runs on the first show().
 */
package com.zalvolio.video.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebUtils;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;
import com.zalvolio.video.R;
import com.zalvolio.video.bean.VerifyCode;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.tool.OnSuccessListener;

import app.network.RequestBuilder;

public class VerifyRefreshDialog extends AlertDialog {
    /**
     * Must be an Activity, because onCreate casts it to one for AgentWeb.with; any other Context
     * fails there.
     */
    private final Context mContext;
    /**
     * Supplies the check URL that is loaded and polled, the title that marks success, and the api
     * value handed to the listener.
     */
    private final VerifyCode verifyCode;
    private LinearLayout container;
    private AgentWeb mAgentWeb;
    /**
     * The inflated layout must contain R.id.web_container, which becomes the WebView's parent.
     */
    private int contentView = R.layout.layout_refresh_verify;
    /**
     * While null, a successful check still shows the toast and dismisses, but nobody receives the
     * api value.
     */
    private OnSuccessListener onSuccessListener = null;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the
     * dialog; dismiss clears this handler and the one below.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };
    Handler handler = new Handler();

    @SuppressLint("RtlHardcoded")
    public VerifyRefreshDialog(VerifyCode verifyCode, Context context) {
        super(context, R.style.CustomDialog);
        this.verifyCode = verifyCode;
        this.mContext = context;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initWebview(WebView webView, IAgentWebSettings iAgentWebSettings) {
        WebSettings webSettings = iAgentWebSettings.getWebSettings();
        webSettings.setUserAgentString(DeviceManager.getUserAgent());
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Online, pages follow the normal cache rules. Offline, cached pages are served even when
        // stale.
        if (AgentWebUtils.checkNetwork(this.mContext)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setTextZoom(100);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDefaultFontSize(16);
        webSettings.setMinimumFontSize(12);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Cookies, third-party ones included, are accepted for this WebView, so cookies the
        // verification page sets are kept and can be flushed on success.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    @Override
    public void dismiss() {
        // Drops anything still queued on both handlers so none of it runs after the window is
        // gone; runnables posted to the container view are not covered by this.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    @Override
    @SuppressLint("MissingInflatedId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        container = findViewById(R.id.web_container);
        // The WebView fills web_container in both directions, and the dialog's Context is cast to
        // Activity here.
        mAgentWeb = AgentWeb.with((Activity) mContext).setAgentWebParent(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)).useDefaultIndicator().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Runs on every page finish, including intermediate redirects; the response text
                // is discarded, and the request runs off the main thread because it is a network
                // call. Failures are only printed.
                new Thread(() -> {
                    try {
                        RequestBuilder.create(verifyCode.getCheckUrl()).setMethod(RequestBuilder.HttpMethod.GET).execute2().text();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
                // Focus and keyboard are posted so they run after the current layout pass.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.requestFocus();
                        ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                });
                // An exact title match with getCheckTitle is the only success signal. A page
                // without a title, such as an error page, is no match.
                if (webView.getTitle() != null && webView.getTitle().equals(verifyCode.getCheckTitle())) {
                    // Success handling is posted to the container's UI thread so it runs after
                    // onPageFinished returns.
                    container.post(() -> {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // Writes the WebView's cookies to persistent storage before the
                            // listener is told of success.
                            CookieManager.getInstance().flush();
                        }
                        if (onSuccessListener != null) {
                            onSuccessListener.onSuccess(verifyCode.getApi());
                        }
                        Toast.makeText(mContext, "验证成功", Toast.LENGTH_SHORT).show();
                        // The web view is destroyed before the dialog is dismissed.
                        mAgentWeb.destroy();
                        dismiss();
                    });

                }
            }

            @Override
            @SuppressLint("SetTextI18n")
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // Each GET is fetched again through RequestBuilder with the page's own headers;
                // other methods (a form's POST) are left to the WebView, since the request here
                // carries no body. Only the MIME part of the content type is kept, e.g. "text/html;
                // charset=utf-8" gives "text/html", and the charset is passed separately. Any
                // failure falls back to the WebView's own loading.
                if (!"GET".equalsIgnoreCase(webResourceRequest.getMethod())) {
                    return super.shouldInterceptRequest(webView, webResourceRequest);
                }
                try {
                    RequestBuilder.HttpResponse response = RequestBuilder.create(webResourceRequest.getUrl().toString()).setHeaders(webResourceRequest.getRequestHeaders()).execute2();
                    // If the content type is null, the split throws; the catch below then hands
                    // loading back to the WebView.
                    return new WebResourceResponse(response.contentType().split(";")[0], response.charsetName(), response.statusCode(), response.statusMessage(), response.headerMap(), response.stream());
                } catch (Throwable th) {
                    th.printStackTrace();
                    return super.shouldInterceptRequest(webView, webResourceRequest);
                }
            }
        }).setAgentWebWebSettings(new AbsAgentWebSettings() {
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
            }

            @Override
            public IAgentWebSettings toSetting(WebView webView) {
                // The base settings are built first; initWebview then adjusts them, but only on
                // Lollipop and later.
                IAgentWebSettings iAgentWebSettings = super.toSetting(webView);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    initWebview(webView, iAgentWebSettings);
                }
                return iAgentWebSettings;
            }
        }).createAgentWeb().ready().go(verifyCode.getCheckUrl());
    }

    /**
     * Re-displays through show(), so the window settings are applied again; the web view is built
     * only on the first show.
     */
    public void resume() {
        show();
    }

    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener onCancelListener) {
        super.setOnCancelListener(onCancelListener);
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setOnSuccessListener(OnSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void show() {
        // The attributes are applied before super.show() so the first frame is already full width
        // at the bottom. TV devices get a different animation style.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(DeviceManager.isTv() ? R.style.MyDialogAnimation1 : R.style.MyDialogAnimation);
        window.setAttributes(attributes);
        // On the first call this triggers onCreate, which builds and starts the web view.
        super.show();
    }
}
