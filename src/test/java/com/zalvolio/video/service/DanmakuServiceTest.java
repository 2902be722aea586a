/*
 * fetch() calls onHandleIntent directly on the test thread with the URL, source and a
 * ResultReceiver, and returns the Bundle it receives. The first test checks every source engine
 * against the comments that DanmakuRoutes serves, and also checks per-site colours. The second
 * test covers sources with no engine and unknown episodes. The third checks that a failed fetch
 * does not block the same URL later.
 */
package com.zalvolio.video.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import standin.StandInRule;
import standin.server.DanmakuRoutes;

/**
 * DanmakuService picks the engine by source and answers through the receiver with
 * [seconds, 0, color, tag, text] entries in time order.
 */
@RunWith(RobolectricTestRunner.class)
public class DanmakuServiceTest {
    @Rule
    public final StandInRule server = new StandInRule();

    /**
     * One service instance serves every fetch in a test, so state it keeps between calls carries
     * over, which the last test relies on.
     */
    private final DanmakuService service = Robolectric.buildIntentService(DanmakuService.class).create().get();

    private Bundle fetch(String url, String source) {
        // A ResultReceiver built with a null Handler calls onReceiveResult straight from send, so
        // answer[0] is set before onHandleIntent returns.
        Bundle[] answer = new Bundle[1];
        service.onHandleIntent(new Intent().putExtra("url", url).putExtra("source", source)
                .putExtra("receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // Every answer is expected with result code -1.
                        assertEquals(-1, resultCode);
                        answer[0] = resultData;
                    }
                }));
        return answer[0];
    }

    @Test
    public void eachSourceEngineGetsTheEpisodesCommentsFromItsSite() {
        // Each pair is a source name and the episode URL its engine is given.
        String[][] sources = {
                {"xigua", DanmakuRoutes.XIGUA_URL}, {"youku", DanmakuRoutes.YOUKU_URL},
                {"bilibili", DanmakuRoutes.BILIBILI_URL}, {"iqiyi", DanmakuRoutes.IQIYI_URL},
                {"tencent", DanmakuRoutes.TENCENT_URL}, {"mgtv", DanmakuRoutes.MGTV_URL}};
        for (String[] source : sources) {
            Bundle answer = fetch(source[1], source[0]);
            assertNotNull(source[0], answer);
            assertEquals(source[1], answer.getString("url"));
            // count must equal the number of comments served, and fileSize must equal the UTF-8
            // byte length of danmuList.
            assertEquals(source[0], DanmakuRoutes.COMMENTS.length, answer.getLong("count"));
            JSONArray list = JSON.parseArray(answer.getString("danmuList"));
            assertEquals(answer.getString("danmuList").getBytes(StandardCharsets.UTF_8).length, answer.getLong("fileSize"));
            for (int i = 0; i < list.size(); i++) {
                JSONArray item = list.getJSONArray(i);
                Object[] expected = DanmakuRoutes.COMMENTS[i];
                // iqiyi gives whole seconds
                assertEquals(source[0], (double) expected[0], item.getDoubleValue(0), 0.51);
                assertEquals(source[0], expected[1], item.getString(4));
                // Every entry of every source carries the same tag.
                assertEquals("b81be269", item.getString(3));
            }
        }
        // the colours each site carries
        assertEquals(0xff0000, JSON.parseArray(fetch(DanmakuRoutes.TENCENT_URL, "tencent").getString("danmuList")).getJSONArray(1).getIntValue(2));
        assertEquals(0xffff00, JSON.parseArray(fetch(DanmakuRoutes.BILIBILI_URL, "bilibili").getString("danmuList")).getJSONArray(3).getIntValue(2));
    }

    @Test
    public void aSourceWithoutEngineOrAnUnknownEpisodeGivesNoComments() {
        // An unknown source still gets an answer, with count 0 and an empty list rather than null.
        Bundle answer = fetch("https://tv.sohu.com/v/abc.html", "sohu");
        assertEquals(0, answer.getLong("count"));
        assertEquals("[]", answer.getString("danmuList"));
        // A known source whose episode the server does not know also gives zero comments.
        assertEquals(0, fetch("https://www.bilibili.com/bangumi/play/ep400001", "bilibili").getLong("count"));
        assertEquals(0, fetch("https://v.qq.com/x/cover/mzc00200standin/v0099other.html", "tencent").getLong("count"));
    }

    @Test
    public void aFailedFetchDoesNotKeepTheSameUrlFromBeingFetchedAgain() {
        try {
            // no receiver to answer: the fetch ends in an exception
            service.onHandleIntent(new Intent().putExtra("url", DanmakuRoutes.MGTV_URL).putExtra("source", "mgtv"));
            fail("no receiver");
        } catch (NullPointerException expected) {
            // the receiver is read only after the fetch
        }
        assertEquals(DanmakuRoutes.COMMENTS.length, fetch(DanmakuRoutes.MGTV_URL, "mgtv").getLong("count"));
    }
}
