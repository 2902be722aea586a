/*
 * Opens the Douban mobile site inside an AgentWeb WebView and lets the user send a movie's
 * resources to UploadService. onCreate builds the web view and loads either the home guide or a
 * search for the "wd" extra. Each time a page starts loading, its URL is checked for a movie
 * subject id. When one is found, DoubanTool fetches details and a DoubanInfoDialog is shown.
 * Confirming that dialog starts UploadService with the selection URLs, the Douban id and the
 * caller's "id" extra. Activity lifecycle calls are forwarded to AgentWeb, and page scripts can
 * close the screen through the "android" bridge.
 */
package com.zalvolio.video.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebUtils;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebViewClient;
import com.zalvolio.video.R;
import com.zalvolio.video.bean.obj.Selection;
import com.zalvolio.video.service.UploadService;
import com.zalvolio.video.tool.net.DoubanTool;
import com.zalvolio.video.view.dialog.DoubanInfoDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadActivity extends AppCompatActivity {

    /**
     * Stays null until go() returns in onCreate, which is why every lifecycle override checks it
     * before forwarding.
     */
    private AgentWeb mAgentWeb = null;

    /**
     * 设置WebView
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview(IAgentWebSettings mAgentWebSettings) {
        // Runs only from toSetting, after AgentWeb has applied its own defaults, so each value set
        // here replaces the library default.
        WebSettings settings = mAgentWebSettings.getWebSettings();
        // A fixed mobile browser user-agent, so the site serves its mobile pages.
        settings.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1 Edg/114.0.0.0");
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Offline, LOAD_CACHE_ELSE_NETWORK lets previously visited pages still show from cache;
        // online, normal cache rules apply.
        if (AgentWebUtils.checkNetwork(this)) {//根据有无网络来设置缓存
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        settings.setTextZoom(100);
        /**
         * 用于设置webview的布局方式，让网页自适应屏幕大小
         */
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置默认的文本编码名称,以便在解码html页面时使用
        settings.setDefaultTextEncodingName("utf-8");

        settings.setDefaultFontSize(16);
        settings.setMinimumFontSize(12);//设置 WebView 支持的最小字体大小

        settings.setUseWideViewPort(true);
        // This later call replaces the SINGLE_COLUMN set a few lines above, so NARROW_COLUMNS is
        // the layout that takes effect.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setGeolocationEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setJavaScriptEnabled(true);//支持js脚本
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//允许混合内容
        // Overrides the false set earlier, so media playback ends up needing a user gesture.
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        // 5. 设置支持在Javascript新开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(false);
        //  7. 设置自动加载图片
        settings.setLoadsImagesAutomatically(true);
        //  8. 不阻止网络图片加载
        settings.setBlockNetworkImage(false);

        settings.setDatabaseEnabled(true);
        // Web database files go under the app cache directory, and geolocation data under a
        // private "database" directory.
        settings.setDatabasePath(getCacheDir().getAbsolutePath());
        settings.setGeolocationDatabasePath(getDir("database", MODE_PRIVATE).getPath());
        settings.setGeolocationEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.web_container, which AgentWeb uses as the parent of its
        // WebView.
        setContentView(R.layout.activity_pay);

        // Missing extras become empty strings, so the later isEmpty() check and the service intent
        // never see null.
        String wd = getIntent().getStringExtra("wd");
        if (wd == null) wd = "";
        String id = getIntent().getStringExtra("id");
        if (id == null) id = "";
        // An effectively final copy, so the nested upload lambda can capture it.
        String finalId = id;

        // The prepared AgentWeb; go() below starts the first load and returns the instance that
        // the lifecycle methods use.
        AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById(R.id.web_container), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .addJavascriptInterface("android", new AndroidInterface())
                .setAgentWebWebSettings(new AbsAgentWebSettings() {

                    @Override
                    protected void bindAgentWebSupport(AgentWeb mAgentWeb) {

                    }

                    /**
                     * 自定义 Webview 配置AbsAgentWebSettings的细节实现
                     */
                    @Override
                    public IAgentWebSettings<?> toSetting(WebView webView) {
                        // Build the library's default settings first, then apply this activity's
                        // overrides on top before returning them.
                        IAgentWebSettings<?> mAgentWebSettings = super.toSetting(webView);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            initWebview(mAgentWebSettings);
                        }
                        return mAgentWebSettings;
                    }
                })
                .setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        String id = null;
                        Pattern p = Pattern.compile("https://m.douban.com/movie/subject/(\\d+)");
                        Matcher m = p.matcher(url);
                        if (m.find()) {
                            id = m.group(1);
                        } else {
                            p = Pattern.compile("https://movie.douban.com/subject/(\\d+)");
                            m = p.matcher(url);
                            if (m.find()) {
                                id = m.group(1);
                            }
                        }
                        // Only subject pages trigger a fetch. Because onPageStarted runs for each
                        // navigation, visiting the same subject again fetches and shows the dialog
                        // again.
                        if (id != null) {
                            // 调用接口获取详情
                            String doubanId = id;
                            DoubanTool doubanTool = DoubanTool.getInstance(id);
                            // The listener is registered before fetchInfo() is called, so the
                            // callback has a target when the data arrives.
                            doubanTool.setOnFetchedInfoListener(info -> {
                                DoubanInfoDialog dialog = new DoubanInfoDialog(info, UploadActivity.this);
                                // The upload button closes the dialog first, then reacts to
                                // whether any selections exist.
                                dialog.setOnUploadListener(d -> {
                                    d.dismiss();
                                    // With no selections, only a toast is shown and no service is
                                    // started.
                                    if (info.getSelections().size() > 0) {
                                        Toast.makeText(UploadActivity.this, "收录成功", Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(UploadActivity.this, UploadService.class);
                                        // URLs keep the order of info.getSelections().
                                        ArrayList<String> urls = new ArrayList<>();
                                        for (Selection selection : info.getSelections()) {
                                            urls.add(selection.getUrl());
                                        }
                                        intent.putStringArrayListExtra("urls", urls);
                                        intent.putExtra("doubanId", doubanId);
                                        // finalId is "" when the activity was started without an
                                        // "id" extra.
                                        intent.putExtra("id", finalId);
                                        startService(intent);
                                    } else {
                                        Toast.makeText(UploadActivity.this, "暂无资源可收录", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                dialog.show();
                            });
                            doubanTool.fetchInfo();
                        }
                    }

                    /**
                     * 获取资源的网络请求
                     */
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                        String url = "";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            url = request.getUrl().toString();
                        }

                        // No request is replaced; both overrides hand loading back to the default
                        // behaviour.
                        return super.shouldInterceptRequest(view, request);
                    }

                    /**
                     * 获取资源的网络请求
                     */
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                        return super.shouldInterceptRequest(view, url);
                    }
                })
                .createAgentWeb()
                .ready();
        // With no search word, the home guide loads. Otherwise wd is percent-encoded into the
        // query, so "a b" becomes "query=a%20b".
        if (wd.isEmpty()) {
            mAgentWeb = preAgentWeb.go("https://m.douban.com/home_guide");
        } else {
            mAgentWeb = preAgentWeb.go("https://m.douban.com/search/?query=" + Uri.encode(wd) + "&type=1002");
        }
    }

    @Override
    protected void onDestroy() {
        // Forwarding before the super call lets AgentWeb release or pause its WebView while the
        // activity is still valid.
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    /**
     * Registered as "android", so page scripts can call android.close() to finish this activity.
     */
    public class AndroidInterface {
        @JavascriptInterface
        public void close() {
            UploadActivity.this.finish();
        }
    }


    /**
     * 保存方法
     * @param mBitmap   bitmap对象
     * @param mContext  activity上下文需要使用activity的context
     * @param filePath  文件名
     * @param quality 0~100，100不压缩
     */
    public void saveQNext(Bitmap mBitmap, Context mContext, String filePath, int quality) {
        Intent intent;
        File file ;
        String savePath;
        // Writes filePath directly under the external storage root. The scan broadcast then makes
        // the new file visible to gallery apps.
        savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        file = new File(savePath, filePath);
        try {
            // On IOException, the stack trace is printed and no toast is shown, so the user gets
            // no failure message.
            FileOutputStream fos = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);  //保存bitmap至本地
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            mContext.sendBroadcast(intent);
            Toast.makeText(this, "二维码保存到相册成功!", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存方法
     * @param mBitmap   bitmap对象
     * @param mContext  activity上下文需要使用activity的context
     * @param filePath  文件名
     * @param quality 0~100，100不压缩
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void saveQUp(Bitmap mBitmap, Context mContext, String filePath, int quality) {

        // Inserts a MediaStore row in DCIM first, then writes the JPEG through the URI that the
        // insert returns.
        String savePath= Environment.DIRECTORY_DCIM + File.separator;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filePath);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.RELATIVE_PATH, savePath);
        OutputStream outputStream = null;
        Uri uri = null;
        try {
            uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            outputStream = mContext.getContentResolver().openOutputStream(uri);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            Toast.makeText(this, "二维码保存到相册成功!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            // If the write fails after the row was created, the row is deleted so no empty entry
            // stays in the gallery.
            if (uri != null) mContext.getContentResolver().delete(uri, null, null);
        } finally {
            // The bitmap is recycled whether or not saving succeeded, so callers must not use it
            // after this call.
            mBitmap.recycle();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void savePicture(Bitmap bitmap) {
        // Devices up to and including API level Q use the direct-file path, and newer ones use
        // MediaStore. Both save "qcode.jpg" at quality 100.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            saveQNext(bitmap, this, "qcode.jpg", 100);
        } else {
            saveQUp(bitmap, this, "qcode.jpg", 100);
        }
    }
}
