/*
 * Shows the signed-in user's collected items in a grid, loading them from the server page by page.
 * fetch sends the request for the current page on a worker thread and applies the result on the UI
 * thread. Page 1 replaces the list and later pages are appended. The fields page, more and loading
 * are shared between the refresh layout callbacks, the TV scroll listener and fetch. Callers set
 * page first and then call fetch, and fetch ends the matching refresh or load-more indicator.
 */
package com.zalvolio.video.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zalvolio.video.R;
import com.zalvolio.video.adapter.CollectionItemAdapter;
import com.zalvolio.video.bean.Collection;
import com.zalvolio.video.k.Vip;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.tool.net.IPTool;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.network.RequestBuilder;

public class CollectionActivity extends BaseActivity{

    ProgressBar progressBar;
    RecyclerView recyclerView;
    CollectionItemAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private final List<Collection> items=new ArrayList<>();
    /**
     * Whether the last page came back full. It is set on the worker thread from the page size.
     */
    private boolean more = true;
    /**
     * One-based page number sent to the server. A value of 1 means a fresh load that replaces the
     * list.
     */
    private int page=1;
    /**
     * Set while a page request is on its way, cleared when its answer or failure is handled; the TV
     * scroll asks no further page meanwhile.
     */
    private boolean loading=false;
    /**
     * Past the last page (more false and page above 1), it only ends the load-more indicator and
     * tells the user, without sending a request. Otherwise it asks for the page that is in effect
     * when the request is built.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void fetch(){
        if(!more&&page!=1){
            refreshLayout.finishLoadMore();
            Toast.makeText(this,"数据到底了",Toast.LENGTH_SHORT).show();
            return;
        }
        loading=true;
        new Thread(()->{
            try {
                RequestBuilder.HttpResponse res=RequestBuilder
                        .create(IPTool.getServer("collection", "get"))
                        .addQuery("userId", Vip.getUserId(CollectionActivity.this))
                        .addQuery("page",String.valueOf(page))
                        .setMethod(RequestBuilder.HttpMethod.GET)
                        .execute2();
                JSONArray jsonArray=JSON.parseArray(res.text());
                // A page of exactly 20 items means another page may follow: 20 rows set more to
                // true, and 13 rows set it to false.
                more=jsonArray.size()==20;
                runOnUiThread(()->{
                    loading=false;
                    // The list changes on the UI thread, next to its notify. Read before the items
                    // change; this is where appended rows start.
                    int istart=adapter.getItemCount();
                    // Page 1 replaces all rows, is redrawn in full and hides the first-load
                    // progress bar. Later pages append and notify only the inserted range. For
                    // example, 20 rows plus 20 new ones notify an insert at 20 with count 20.
                    if(page==1)
                        adapter.setItems(jsonArray.toJavaList(Collection.class));
                    else
                        adapter.addItems(jsonArray.toJavaList(Collection.class));
                    if(page==1) {
                        refreshLayout.finishRefresh();
                        adapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    else {
                        refreshLayout.finishLoadMore();
                        adapter.notifyItemRangeInserted(istart,adapter.getItemCount()-istart);
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
                // The indicator ends as failed and the user is told; a failed page is asked again
                // by the next load-more.
                runOnUiThread(()->{
                    loading=false;
                    if(page==1) {
                        refreshLayout.finishRefresh(false);
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                    else {
                        refreshLayout.finishLoadMore(false);
                        page--;
                    }
                    Toast.makeText(this,"收藏获取失败",Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }
    /**
     * True when the visible extent plus the scroll offset reaches the total range, for example
     * extent 800 plus offset 1200 against range 2000. A null view counts as not at the bottom.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        //在滑动的时候都会调用这个方法，
        //可以根据需要来加载更多
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        progressBar=findViewById(R.id.progress);
        recyclerView=findViewById(R.id.video_list);
        refreshLayout=findViewById(R.id.refresh_layout);
        adapter=new CollectionItemAdapter(items);
        // The span count comes from DeviceManager for this device.
        recyclerView.setLayoutManager(new GridLayoutManager(this,DeviceManager.getSpanCount(this)));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh restarts at page 1. Load-more moves page forward before fetching.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                page++;
                fetch();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                page = 1;
                fetch();
            }
        });
        // Only on TV, reaching the bottom while scrolling loads the next page, and only while more
        // is true and no page is on its way.
        if (DeviceManager.isTv())
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //在滑动的时候都会调用这个方法，
                //可以根据需要来加载更多
                if (isSlideToBottom(recyclerView)) {
                    if(more&&!loading) {
                        page++;
                        fetch();
                    }
                }
            }
        });
        // First load of page 1 when the screen opens.
        fetch();
    }

    /**
     * Every layout getter returns the collection layout.
     */
    @Override
    protected int getPadLandLayout() {
        return R.layout.activity_collection;
    }

    @Override
    protected int getPadPortLayout() {
        return R.layout.activity_collection;
    }

    @Override
    protected int getPhoneLandLayout() {
        return R.layout.activity_collection;
    }

    @Override
    protected int getPhonePortLayout() {
        return R.layout.activity_collection;
    }

    @Override
    protected int getTvLayout() {
        return R.layout.activity_collection;
    }
}
