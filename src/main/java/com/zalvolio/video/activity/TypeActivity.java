/*
 * Lists videos for one source and category, given by the type and action extras, with filter rows
 * the user can pick from. Start-up runs in steps through MyHandler: a pooled request loads the
 * filter groups (message 0), the rows are built and the page size set, then the first option of
 * the first group is selected (message 1), which loads page 1. Page results come back as message 2
 * to replace the list, from a filter choice or pull-to-refresh, or as message 3 to append, from
 * load-more. offset, more and fetching are the shared paging state, and videoSourceTool holds both
 * the chosen filters and the page to request.
 */
package com.zalvolio.video.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.zalvolio.video.R;
import com.zalvolio.video.adapter.TypeGroupAdapter;
import com.zalvolio.video.adapter.VideoItemAdapter;
import com.zalvolio.video.bean.VideoSourceTool;
import com.zalvolio.video.bean.item.NaviItem;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.tool.net.IPTool;
import com.zalvolio.video.view.other.TypeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.RequestBuilder;

import pl.droidsonroids.gif.GifImageView;

public class TypeActivity extends BaseActivity {
    /**
     * Source key to display name, used only for the title.
     */
    public static final Map<String,String> types=new HashMap<>();
    /**
     * Category key to display name, used only for the title.
     */
    public static final Map<String,String> actions=new HashMap<>();
    static {
        types.put("tencent","腾讯视频");
        types.put("iqiyi","爱奇艺");
        types.put("mgtv","芒果TV");
        types.put("youku","优酷视频");
        types.put("bilibili","哔哩哔哩");
        types.put("cctv","央视TV");
        types.put("yysub","人人影视");
        types.put("tmdb","环球影院");
        types.put("duoduo","多多视频");
        types.put("xigua","西瓜视频");
        actions.put("japanese","番剧");
        actions.put("chinese","国漫");
        actions.put("tv","电视");
        actions.put("film","电影");
        actions.put("cartoon","动漫");
        actions.put("child","少儿");
        actions.put("doc","纪录片");
        actions.put("zy","综艺");
    }
    /**
     * False once a load-more page came back empty; select sets it back to true.
     */
    private boolean more=true;
    /**
     * Parsed from the typeList response in fetchInfo; null until that response is in.
     */
    private VideoSourceTool videoSourceTool=null;
    private MyHandler handler;
    private GifImageView loading;
    private SmartRefreshLayout refreshLayout;

    private LinearLayout main=null;

    private VideoItemAdapter videoItemAdapter;
    private RecyclerView videoList;

    /**
     * Page number for load-more; refresh and a filter change reset it to 1.
     */
    private int offset=1;
    /**
     * Set while a page request is on its way (select, refresh or load-more) and cleared when its
     * answer or failure is handled; fetchMore asks nothing meanwhile.
     */
    private boolean fetching=false;
    /**
     * Present only in layouts that have a drawer; its presence also picks the wrapping filter
     * layout in addSelectors.
     */
    private DrawerLayout drawerLayout=null;

    private View filter=null;
    /**
     * Looked up only on TV; shown on D-pad down and hidden on D-pad up.
     */
    private View tailer=null;

    /**
     * Asks the URL IPTool gives for hot/typeList for the filter groups of this action and type and
     * keeps the parsed tool. Message 0 is sent half a second later to build the rows on the
     * handler's thread. On IOException only the trace is printed, so no filter rows or first page
     * follow.
     */
    private void fetchInfo(String action,String type){
        getThreadPool().execute(()->{
            try {
                String url= IPTool.getServer("hot","typeList");
                videoSourceTool=VideoSourceTool.getInstance(RequestBuilder.create(url)
                        .addQuery("action",action)
                        .addQuery("type",type).useDefaultClient().execute2().text());
                handler.sendEmptyMessageDelayed(0,500);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Called on pull-up and, on TV, whenever a scroll reaches the bottom.
     */
    private void fetchMore(){
        // While a page is on its way nothing more is asked.
        if(fetching){
            refreshLayout.finishLoadMore();
            return;
        }
        if(more){
            fetching=true;
            getThreadPool().execute(()-> {
                // Each call advances one page before the request; the result is appended as
                // message 3. A failed page is asked again by the next load-more.
                List<NaviItem> naviItems;
                try {
                    offset += 1;
                    videoSourceTool.setOffset(offset);
                    JSONObject jsonObject = JSON.parseObject(videoSourceTool.execute().toJSONString());
                    naviItems = jsonObject.getJSONArray("data").toJavaList(NaviItem.class);
                    Message message = new Message();
                    message.obj = naviItems;
                    message.what = 3;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Example: offset 3 becomes 4, the request fails, and it goes back to 3 so the
                    // next call asks page 4 again.
                    offset -= 1;
                    handler.post(() -> {
                        fetching=false;
                        refreshLayout.finishLoadMore();
                    });
                }
            });
        }else {
            // After an empty page nothing more is requested until select sets more back to true.
            refreshLayout.finishLoadMore();
            Toast.makeText(this,"数据到底了",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Left-aligned rows of filter options that wrap, used when a drawer holds the filters.
     */
    private FlexboxLayoutManager getManager(){
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return flexboxLayoutManager;
    }
    /**
     * Reloads page 1 with the current filters; the result replaces the list through message 2 half
     * a second later.
     */
    private void refresh(){
        fetching=true;
        getThreadPool().execute(()->{
            try {
                offset=1;
                videoSourceTool.setOffset(1);
                JSONObject jsonObject= JSON.parseObject(videoSourceTool.execute().toJSONString());
                List<NaviItem> naviItems=jsonObject.getJSONArray("data").toJavaList(NaviItem.class);
                Message message=new Message();
                message.obj=naviItems;
                message.what=2;
                handler.sendMessageDelayed(message,500);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure (or before the type list is in) the refresh ends as failed and the
                // list stays.
                handler.post(()->{
                    fetching=false;
                    refreshLayout.finishRefresh(false);
                });
            }
        });
    }

    /**
     * Picks option id in filter group type, clears the list and shows the spinner, then loads page
     * 1 of the new filter. Paging is reset (more true, offset 1), and fetching is set before the
     * request so a load-more fired meanwhile is turned away.
     */
    private void select(int type,int id){
        refreshLayout.finishLoadMore();
        videoItemAdapter.replaceItems(new ArrayList<>());
        loading.setVisibility(View.VISIBLE);
        more=true;
        // The choice is stored in the tool, so later refresh and load-more requests keep this
        // filter.
        videoSourceTool.getVideoSourceItems().get(type).select(id);
        offset=1;
        videoSourceTool.setOffset(1);
        fetching=true;
        threadPool.execute(()->{
            List<NaviItem> naviItems;
            try {
                JSONObject jsonObject= JSON.parseObject(videoSourceTool.execute().toJSONString());
                naviItems = jsonObject.getJSONArray("data").toJavaList(NaviItem.class);
                Message message=new Message();
                message.obj=naviItems;
                message.what=2;
                handler.sendMessageDelayed(message,200);
            } catch (Exception e) {
                e.printStackTrace();
                handler.post(()->{
                    fetching=false;
                    loading.setVisibility(View.INVISIBLE);
                    Toast.makeText(this,"视频获取失败",Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    /**
     * Adds one filter row titled name to main. i is the group index passed back to select when the
     * option at pos is tapped. With a drawer the options wrap in a flexbox, otherwise they scroll
     * in one horizontal line, and a tap first closes the drawer.
     */
    public void addSelectors(int i,String name,List<VideoSourceTool.VideoSourceSelector> selectors){
        TypeView typeView=new TypeView(this);
        main.addView(typeView);
        RecyclerView recyclerView=typeView.getTypeSelectorList();
        typeView.setTypeName(name);
        if(drawerLayout!=null){
            recyclerView.setLayoutManager(getManager());
        }else {
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
        }
        TypeGroupAdapter adapter=new TypeGroupAdapter(selectors);
        adapter.setOnItemClickListener(pos->{
            if(drawerLayout!=null){
                drawerLayout.close();
            }
            select(i,pos);
        });
        recyclerView.setAdapter(adapter);
    }

    public VideoItemAdapter getVideoItemAdapter() {
        return videoItemAdapter;
    }

    public VideoSourceTool getVideoSourceTool() {
        return videoSourceTool;
    }

    /**
     * True once the visible extent plus the scroll offset reaches the full content height.
     * Example: range 3000, extent 1000, offset 2000 gives 3000 >= 3000.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null)
            return false;
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler=new MyHandler(this);

        String action=getIntent().getStringExtra("action");
        String type=getIntent().getStringExtra("type");

        // Both extras are needed for the request and the title; without them the screen closes at
        // once.
        if(action==null|| type==null){
            finish();
            return;
        }

        if(DeviceManager.isTv()){
            this.tailer=this.findViewById(R.id.tailer);
        }

        TextView title=findViewById(R.id.title);
        // The title is the source name, the category name and 大全, separated by tabs.
        title.setText(types.get(type)+"\t"+actions.get(action)+"\t大全");

        drawerLayout=findViewById(R.id.drawer_layout);
        if(drawerLayout!=null){
            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                }
                @Override
                public void onDrawerOpened(@NonNull View drawerView) {
                    // Focus moves to the container of the filter rows when the drawer opens, so
                    // D-pad keys act on them.
                    main.requestFocus();
                }
                @Override
                public void onDrawerClosed(@NonNull View drawerView) {
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            });
        }

        filter=findViewById(R.id.filter);
        if(filter!=null){
            filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(drawerLayout!=null){
                        drawerLayout.open();
                    }
                }
            });
        }

        main=findViewById(R.id.main);
        loading=findViewById(R.id.loading);
        videoList=findViewById(R.id.videoList);
        refreshLayout=findViewById(R.id.refresh_layout);
        videoItemAdapter=new VideoItemAdapter(new ArrayList<>());
        videoItemAdapter.setOnItemClick((pos,item)->{
            // Items labelled 资料 only show a toast instead of opening the detail page.
            if(item.getLabel().equals("资料")) {
                Toast.makeText(this, "该剧未在中国大陆发行", Toast.LENGTH_SHORT).show();
                return;
            }
            // The detail screen is picked by device kind and given the item's url and name.
            Intent intent=new Intent(this,DeviceManager.isTv()?InfoTVActivity.class:InfoActivity.class);
            intent.putExtra("url",item.getUrl());
            intent.putExtra("name",item.getName());
            startActivity(intent);
        });
        // The column count comes from DeviceManager; the same count times five later becomes the
        // page size.
        videoList.setLayoutManager(new GridLayoutManager(this, DeviceManager.getSpanCount(this)));
        videoList.setAdapter(videoItemAdapter);
        if(DeviceManager.isTv()) {
            // On TV, load-more also fires on each scroll event at the bottom; the fetching check
            // in fetchMore keeps these repeated calls from stacking requests.
            videoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                }
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (isSlideToBottom(recyclerView)) {
                        fetchMore();
                    }
                }
            });
        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fetchMore();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        fetchInfo(action,type);
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped so no delayed step touches the views after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // TV back key: it first closes an open drawer, then scrolls the grid back to the top. Only
        // when the list is already at the top does it fall through to the default handling.
        if(DeviceManager.isTv()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (drawerLayout!=null&&drawerLayout.isOpen()) {
                    drawerLayout.close();
                    return true;
                } else if (videoItemAdapter.getItemCount() > 0) {
                    GridLayoutManager layoutManager = (GridLayoutManager) videoList.getLayoutManager();
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                        layoutManager.scrollToPositionWithOffset(0, 0);
                        return true;
                    }
                }
            }
        }
        // Menu opens the drawer if there is one, and D-pad down and up show and hide the tail
        // view. These keys still pass on to the default handling.
        if(keyCode==KeyEvent.KEYCODE_MENU){
            if(drawerLayout!=null){
                drawerLayout.open();
            }
        }else if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN){
            if(this.tailer!=null){
                this.tailer.setVisibility(View.VISIBLE);
            }
        }else if(keyCode ==KeyEvent.KEYCODE_DPAD_UP){
            if(this.tailer!=null){
                this.tailer.setVisibility(View.INVISIBLE);
            }
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * TV and tablets use the TV layout; phones use the phone layout in both orientations.
     */
    @Override
    protected int getTvLayout() {
        return R.layout.activity_type_tv;
    }

    @Override
    protected int getPhonePortLayout() {
        return R.layout.activity_type;
    }

    @Override
    protected int getPhoneLandLayout() {
        return R.layout.activity_type;
    }

    @Override
    protected int getPadPortLayout() {
        return R.layout.activity_type_tv;
    }

    @Override
    protected int getPadLandLayout() {
        return R.layout.activity_type_tv;
    }

    /**
     * Runs the load steps on the thread that created it, the one running onCreate, and holds the
     * activity only weakly so queued messages don't keep it alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<TypeActivity> weakReference;
        public MyHandler(TypeActivity activity){
            weakReference=new WeakReference<>(activity);
        }
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            TypeActivity activity =weakReference.get();
            switch (msg.what) {
                case 0: {
                    VideoSourceTool tool= activity.getVideoSourceTool();
                    for (int i = 0; i <tool.getVideoSourceItems().size(); i++) {
                        VideoSourceTool.VideoSourceItem videoSourceItem =tool.getVideoSourceItems().get(i);
                        activity.addSelectors(i, videoSourceItem.getName(), videoSourceItem.getVideoSourceSelectors());
                    }
                    // The page size is five rows of the grid. Example: 4 columns give 20 items per
                    // page.
                    tool.setPageSize(DeviceManager.getSpanCount(activity)*5);
                    // The first filter option is selected 400 ms after the rows are built.
                    sendEmptyMessageDelayed(1, 400);
                    break;
                }
                case 1:{
                    activity.select(0,0);
                    break;
                }
                case 2:{
                    List<NaviItem> naviItems=(List<NaviItem>) msg.obj;
                    // Message 2, from select or refresh, clears fetching, hides the spinner,
                    // replaces the list and ends any refresh in progress.
                    activity.fetching=false;
                    activity.loading.setVisibility(View.INVISIBLE);
                    activity.getVideoItemAdapter().replaceItems(naviItems);
                    activity.refreshLayout.finishRefresh();
                    break;
                }
                case 3:{
                    List<NaviItem> naviItems=(List<NaviItem>) msg.obj;
                    activity.fetching=false;
                    activity.getVideoItemAdapter().addItems(naviItems);
                    activity.refreshLayout.finishLoadMore();
                    // An empty page marks the end, so the next load-more only shows the end toast.
                    if(naviItems.size()==0){
                        activity.more=false;
                    }
                    break;
                }
            }
        }
    }
    @Override
    public boolean isNeedThread() {
        return true;
    }
}
