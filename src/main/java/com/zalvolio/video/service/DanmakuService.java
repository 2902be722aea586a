/*
 * Fetches danmaku for one video URL on the IntentService worker thread and hands the result back
 * through a ResultReceiver. The intent carries "url", "source" and "receiver" extras. The source
 * string picks a DanmuEngine subclass, and any unknown value falls back to the base DanmuEngine.
 * The engine's URL, count and JSON list go back as a Bundle. The static md5 field holds the hash
 * of the URL being fetched, is compared before each fetch, and is reset both after the fetch and
 * in onDestroy.
 */
package com.zalvolio.video.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import com.zalvolio.video.bean.danmu.BiliBiliDanmuEngine;
import com.zalvolio.video.bean.danmu.DanmuEngine;
import com.zalvolio.video.bean.danmu.IqiyiDanmuEngine;
import com.zalvolio.video.bean.danmu.MgtvDanmuEngine;
import com.zalvolio.video.bean.danmu.TencentDanmuEngine;
import com.zalvolio.video.bean.danmu.XiguaDanmuEngine;
import com.zalvolio.video.bean.danmu.YoukuDanmuEngine;
import com.zalvolio.video.tool.CryptoUtil;

import java.nio.charset.StandardCharsets;

/**
 * 在后台获取弹幕
 */
public class DanmakuService extends IntentService {

    /**
     * MD5 hex of the URL currently being fetched, or empty when idle; being static, it is shared
     * by every instance of this service in the process.
     */
    private static String md5="";
    public DanmakuService() {
        super("DanmakuService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        md5 = "";
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String url = intent.getStringExtra("url");
            // 同一地址正在获取时不重复处理
            if (CryptoUtil.MD5(url).equals(md5)) return;
            md5 = CryptoUtil.MD5(url);
            // Cleared however the fetch ends, so a failed one does not block the same URL later.
            try {
                final String source = intent.getStringExtra("source");
                final ResultReceiver receiver = intent.getParcelableExtra("receiver");
                DanmuEngine danmuEngine;
                // A missing "source" extra makes this switch throw NullPointerException; the
                // finally block still clears md5.
                switch (source){
                    case "youku":
                        danmuEngine = new YoukuDanmuEngine();
                        break;
                    case "bilibili":
                        danmuEngine = new BiliBiliDanmuEngine();
                        break;
                    case "iqiyi":
                        danmuEngine = new IqiyiDanmuEngine();
                        break;
                    case "tencent":
                        danmuEngine = new TencentDanmuEngine();
                        break;
                    case "mgtv":
                        danmuEngine = new MgtvDanmuEngine();
                        break;
                    case "xigua":
                        danmuEngine = new XiguaDanmuEngine();
                        break;
                    default:
                        danmuEngine = new DanmuEngine();
                        break;
                }
                danmuEngine.setUrl(url);
                danmuEngine.fetch();
                Bundle bundle = new Bundle();
                bundle.putString("url",danmuEngine.getUrl());
                bundle.putLong("count",danmuEngine.getCount());
                bundle.putString("danmuList",danmuEngine.getDanmuList().toJSONString());
                // Byte size of the UTF-8 encoded JSON list rather than its character count, so an
                // empty list "[]" gives 2.
                bundle.putLong("fileSize",bundle.getString("danmuList").getBytes(StandardCharsets.UTF_8).length);
                receiver.send(-1,bundle);
            } finally {
                md5 = "";
            }
        }
    }
}
