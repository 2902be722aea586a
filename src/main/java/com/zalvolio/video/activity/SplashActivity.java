/*
 * Shows a launch screen that starts background init, initialises the ad library once per
 * application, optionally checks the saved user's login, gathers runtime permissions and then
 * shows a splash ad before opening MainActivity and finishing. On TV it shows a half-screen
 * interstitial in landscape instead of the splash ad. Every exit except the ad-error path runs
 * through next(), which works with onPause and onResume through the canJump flag so the jump
 * happens only while the activity is in the foreground. Delayed work is posted to a main-looper
 * handler that onDestroy clears.
 */
package com.zalvolio.video.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zalvolio.video.R;
import com.zalvolio.video.bean.obj.History;
import com.zalvolio.video.k.Vip;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.service.InitService;
import com.zalvolio.video.tool.application.MyApplication;
import com.zalvolio.video.tool.net.LoginTool;
import com.superad.ad_lib.ADInitListener;
import com.superad.ad_lib.SuperHalfUnifiedInterstitialAD;
import com.superad.ad_lib.SuperHalfUnifiedInterstitialADListener;
import com.superad.ad_lib.SuperSplashAD;
import com.superad.ad_lib.SuperSplashADListener;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements SuperSplashADListener {
    // 可跳转时进入主页面并关闭，否则标记为可跳转
    private void next(String reason) {
        if (canJump) {
            if (needStartDemoList) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        } else {
            canJump = true;
        }
    }
    // 检测是否登录
    private void checkSkipAd() {
        String userId=Vip.getUserId(this);
        if(!userId.isEmpty()){
            LoginTool.check(this, userId, new LoginTool.OnLogin() {
                @Override
                public void fail() {
                    container = (ViewGroup) findViewById(R.id.splash_container);
                    needStartDemoList = getIntent().getBooleanExtra("need_start_demo_list", true);
                    if (Build.VERSION.SDK_INT >= 23) {
                        checkAndRequestPermission();
                    } else {
                        fetchSplashAD(SplashActivity.this, container, getPosId(), SplashActivity.this, 0);
                    }
                }
                @Override
                public void success(boolean skipAd) {
                    // The success branch is moved onto the main looper before it touches views.
                    handler.post(()->{
                        container = (ViewGroup) findViewById(R.id.splash_container);
                        needStartDemoList = getIntent().getBooleanExtra("need_start_demo_list", true);
                        if (Build.VERSION.SDK_INT >= 23) {
                            checkAndRequestPermission();
                        } else {
                            fetchSplashAD(SplashActivity.this, container, getPosId(), SplashActivity.this, 0);
                        }
                        // When the login reports ad skipping, the ad is still requested but next
                        // is called one second later; because onResume has normally armed canJump
                        // by then, that single call leaves the splash.
                        if(skipAd){
                            Toast.makeText(SplashActivity.this,"将自动为您跳过广告",Toast.LENGTH_SHORT).show();
                            handler.postDelayed(()->{
                                next("skip");
                            },1000);
                        }
                    });
                }
            });
        }else {
            container = (ViewGroup) findViewById(R.id.splash_container);
            needStartDemoList = getIntent().getBooleanExtra("need_start_demo_list", true);
            if (Build.VERSION.SDK_INT >= 23) {
                checkAndRequestPermission();
            } else {
                fetchSplashAD(SplashActivity.this, container, getPosId(), SplashActivity.this, 0);
            }
        }
    }
    // 请求广告
    private void fetchSplashAD(Activity activity, ViewGroup viewGroup, String posId, SuperSplashADListener listener, int timeout) {
        // Start time that onError reads to work out how long the splash has already been shown.
        fetchSplashADTime = System.currentTimeMillis();
        // On TV the screen is forced to landscape and an interstitial is loaded instead of the
        // splash view. Its load schedules next five seconds later, matching the toast, and a load
        // error calls next at once.
        if(DeviceManager.isTv()){
            Toast.makeText(this,"5秒后跳过广告",Toast.LENGTH_SHORT).show();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            new SuperHalfUnifiedInterstitialAD(activity, new SuperHalfUnifiedInterstitialADListener() {
                @Override
                public void onAdClicked() {
                }
                @Override
                public void onADClosed() {
                }
                @Override
                public void onError(Object error) {
                    next("loaderror");
                }
                @Override
                public void onRenderSuccess() {

                }

                @Override
                public void onRenderFail() {
                }

                @Override
                public void onAdLoad() {
                    handler.postDelayed(()->{
                        next("adload");
                    },5000);
                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdTypeNotSupport() {
                }
            });
        }else {
            // On other devices the splash ad renders into the container and reports back through
            // this activity's listener methods below.
            new SuperSplashAD(activity,viewGroup,listener);
        }

    }
    /**
     * Gate used by next(): false while paused, set true in onResume and by a first call to next.
     */
    public boolean canJump = false;
    private ViewGroup container;
    /**
     * Whether leaving the splash also starts MainActivity; filled from the need_start_demo_list
     * extra.
     */
    private boolean needStartDemoList = true;
    /**
     * Minimum time in ms the splash stays up when the ad fails; see onError.
     */
    private int minSplashTimeWhenNoAD = 2000;
    private long fetchSplashADTime = 0;
    /**
     * Bound to the main looper so posted work may touch views; cleared in onDestroy.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) ;
    private String getPosId() {
        return "YOUR_SPLASH_AD_POS_ID";
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // 初始化服务
        Intent intent=new Intent(this,InitService.class);
        // The action carries several comma-separated keys for InitService.
        intent.setAction("script,wd,adblock");
        startService(intent);
        // 校时
        History.syncTime(this);
        MyApplication application=(MyApplication)getApplication();
        // 初始化广告
        if(!application.isInitedAd()) {
            application.initAd(new ADInitListener() {
                @Override
                public void onSuccess() {
                    application.setInitedAd(true);
                    checkSkipAd();
                }
                @Override
                public void onError(int errorCode, String errorMsg) {
                    application.setInitedAd(false);
                    next("initerror");
                }
            });
        }else {
            checkSkipAd();
        }
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Drops the delayed next and finish calls so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    /** 开屏页屏蔽返回键和Home键 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed so the user can't leave the splash by key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAdLoad() {
    }
    @Override
    public void onError(Object error) {
        // Waits so the splash stays up at least minSplashTimeWhenNoAD in total. Example: the error
        // comes 500 ms after the request, so the delay is 2000 - 500 = 1500 ms; after 2500 ms it
        // is 0. This path finishes without checking canJump.
        long spendTime = System.currentTimeMillis() - fetchSplashADTime;
        long delayTime = spendTime > minSplashTimeWhenNoAD ? 0 : minSplashTimeWhenNoAD - spendTime;
        handler.postDelayed(() -> {
            if (needStartDemoList) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        }, delayTime);
    }
    @Override
    public void onADShow() {
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onAdTypeNotSupport() {

    }
    /**开屏广告关闭回调 */
    @Override
    public void onADDismissed() {
        // Dismissal goes through the canJump gate, so a dismissal while paused is completed in
        // onResume.
        next("dismiss");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disarm so an ad event while in the background only arms the gate instead of leaving.
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An event that came while paused armed the gate, so the jump finishes now; otherwise the
        // gate is armed so the next event leaves at once.
        if (canJump) {
            next("resume");
        }
        canJump = true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        // READ_PHONE_STATE is checked on every API level that reaches here; WRITE_EXTERNAL_STORAGE
        // only below API 33.
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if(Build.VERSION.SDK_INT<33) {
            if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED)) {
                lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, container, getPosId(), this, 0);
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再看是否获得权限，如果获得权限就可以调用SDK，否则不要调用SDK。
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 is the one onRequestPermissionsResult matches.
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * An empty result array counts as all granted, since no entry is denied.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other outcome, such as a denied permission, opens this app's system settings page
        // and finishes the splash without starting MainActivity.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            fetchSplashAD(this, container, getPosId(), this, 0);
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            this.finish();
        }
    }


}
