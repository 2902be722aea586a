/*
 * Plays a rewarded video ad and, on reward, may grant temporary VIP before returning to the main
 * screen. It creates the ad with itself as the listener. onReward sets the rewarded flag, grants
 * VIP only when the isReward extra is true, which is the default, and after 5 s starts
 * MainActivity with CLEAR_TOP. A load error shows the error as JSON and finishes; coming back
 * after the ad closed with no reward finishes the screen too.
 */
package com.zalvolio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.github.jasonhancn.tvcursor.TvCursorActivity;
import com.zalvolio.video.R;
import com.zalvolio.video.k.Vip;
import com.superad.ad_lib.SuperRewardVideoAD;
import com.superad.ad_lib.SuperRewardVideoADListener;

import java.util.Map;

public class RewardActivity extends TvCursorActivity implements SuperRewardVideoADListener {
    private SuperRewardVideoAD rewardVideoAD;

    private String userId = null;
    private boolean isReward = false;
    // Set when the ad closes and when it rewards; onResume ends the screen only after a closed
    // ad that gave no reward (a reward leaves by its own delayed move to the home screen).
    private boolean adClosed = false;
    private boolean rewarded = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);

        Intent intent = getIntent();

        userId = Vip.getUserId(this);
        // A missing extra counts as true, so callers must pass false to skip the VIP grant.
        isReward = intent.getBooleanExtra("isReward", true);

        rewardVideoAD = new SuperRewardVideoAD(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks keeps the delayed start of MainActivity from running after
        // this screen is destroyed.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onADShow() {

    }

    @Override
    public void onADClose() {
        adClosed = true;
    }

    @Override
    public void onADClick() {

    }

    @Override
    public void onError(Object param) {
        Toast.makeText(this, "广告加载失败，错误码：" + JSON.toJSONString(param), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onAdTypeNotSupport() {

    }

    @Override
    public void onADLoad() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, the user closes the ad early, onADClose sets adClosed, and on return
        // rewarded is still false, so the screen finishes.
        if (adClosed && !rewarded) finish();
    }

    @Override
    public void onReward(Map<String, Object> params) {
        rewarded = true;
        Intent intent = new Intent(RewardActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (isReward) {
            Vip.setVipTemp(RewardActivity.this);
            Toast.makeText(this, "恭喜你获得一天的VIP时长，5秒后自动关闭该页面", Toast.LENGTH_LONG).show();
        }
        // The intent is built whether or not VIP was granted, so MainActivity starts after 5 s in
        // both cases.
        handler.postDelayed(() -> { startActivity(intent); }, 5000);
    }

    @Override
    public void onVideoComplete() {

    }
}
