/*
 * Shows a bottom-anchored, full-width dialog with the details of one Info item: a cover image,
 * text fields and wrapping lists of director and actor names. The constructor only stores the item
 * and context; views are looked up in onCreate, which then calls initInfo, so nothing is bound
 * until the dialog is created by Builder.create or by its first show. Tapping a name opens the
 * search screen for that name, choosing the TV or regular activity by DeviceManager.isTv().
 * Long-pressing the title offers to copy an identifier to the clipboard, and show reapplies the
 * window layout every time.
 */
package com.zalvolio.video.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.zalvolio.video.R;
import com.zalvolio.video.activity.SearchActivity;
import com.zalvolio.video.activity.SearchTVActivity;
import com.zalvolio.video.adapter.NameAdapter;
import com.zalvolio.video.bean.GlideApp;
import com.zalvolio.video.bean.obj.Info;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.tool.CopyLinkTextHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class InfoDialog extends AlertDialog {
    /**
     * Layout inflated in onCreate; it must contain every view id looked up there and in initInfo,
     * including actor_frame and diretor_frame.
     */
    private int contentView =R.layout.layout_info;
    private final Context mContext;
    private TextView nameView,periodView,tagView,areaView,typeView,yearView,scoreView,themeView,descriptionView;
    private final Info info;
    private ImageView posterView;
    /**
     * These stay null when the matching name list is empty, since then no adapter is built and
     * that list's frame is hidden instead.
     */
    private NameAdapter directorAdapter = null,actorAdapter = null;
    private RecyclerView actorView,directorView;

    @SuppressLint("RtlHardcoded")
    public InfoDialog(Info info, Context context) {
        super(context, DeviceManager.getDialogTheme());
        this.info = info;
        this.mContext = context;
    }

    /**
     * A new manager is built for each list because a RecyclerView cannot share one layout manager
     * with another; names flow left to right, wrap onto new lines and are packed at the start.
     */
    private FlexboxLayoutManager getManager(){
        FlexboxLayoutManager manager=new FlexboxLayoutManager(mContext);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        return manager;
    }

    /**
     * The subclass passes every message to the default handling; dismiss clears whatever is queued
     * on this handler and on the plain one below.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };
    Handler handler = new Handler();

    /**
     * Fills every view from info; with a null info the views keep their layout contents. It must
     * run after onCreate has bound the view fields, or the setText calls would hit null
     * references.
     */
    private void initInfo(){
        if (info != null){
            typeView.setText(info.getTypeString());
            scoreView.setText(info.getScore());
            // The poster skips the memory cache but keeps both source and transformed data on
            // disk, with the loading drawable shown until the image arrives.
            GlideApp.with(mContext)
                    .asDrawable()
                    .load(info.getCover())
                    .dontAnimate()
                    .placeholder(R.drawable.loading)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(posterView);
            nameView.setText(info.getName());
            periodView.setText(info.getPeriod());
            tagView.setText(info.getTag());
            yearView.setText(info.getYear());
            areaView.setText(info.getArea());
            themeView.setText(info.getTheme());
            descriptionView.setText("简介："+info.getDescription());
            // Director and actor strings are split on '/', dropping empty parts and the 未知
            // placeholder; for example "A/未知//B" yields [A, B].
            List<String> directorList=new ArrayList<>();
            for (String t : info.getDirector().split("/")){
                if (!t.isEmpty() && !t.equals("未知")){
                    directorList.add(t);
                }
            }
            List<String> actorList=new ArrayList<>();
            for (String t : info.getActor().split("/")){
                if (!t.isEmpty() && !t.equals("未知")){
                    actorList.add(t);
                }
            }
            actorView = findViewById(R.id.actor_list);
            directorView = findViewById(R.id.director_list);
            // With no usable names the whole actor frame is hidden with INVISIBLE, which keeps its
            // space in the layout; requireNonNull fails at once if the layout lacks that frame.
            if (actorList.size()>0){
                actorAdapter= new NameAdapter(actorList);
                actorAdapter.setOnItemClickListener(new NameAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(String name) {
                        try {
                            // The search screen gets the tapped name as its "wd" extra; a failure
                            // to start it is printed and otherwise ignored.
                            Intent intent = new Intent(mContext,DeviceManager.isTv()? SearchTVActivity.class : SearchActivity.class);
                            intent.putExtra("wd",name);
                            mContext.startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                actorView.setLayoutManager(getManager());
                actorView.setAdapter(actorAdapter);
            }else {
                Objects.<View>requireNonNull(findViewById(R.id.actor_frame)).setVisibility(View.INVISIBLE);
            }
            if (directorList.size()>0){
                directorAdapter = new NameAdapter(directorList);
                directorView.setLayoutManager(getManager());
                directorAdapter.setOnItemClickListener(new NameAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(String name) {
                        try {
                            // Same search launch as for actors, except that a failure is dropped
                            // without being printed.
                            Intent intent = new Intent(mContext,DeviceManager.isTv()? SearchTVActivity.class : SearchActivity.class);
                            intent.putExtra("wd",name);
                            mContext.startActivity(intent);
                        }catch (Exception ignored){

                        }
                    }
                });
                directorView.setAdapter(directorAdapter);
            }else {
                Objects.<View>requireNonNull(findViewById(R.id.diretor_frame)).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void dismiss() {
        // Pending callbacks and messages on both handlers are removed before the window goes away,
        // so none of them runs against a dismissed dialog.
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // A touch outside the window cancels the dialog, which also reaches any listener given to
        // setOnCancelListener.
        setCanceledOnTouchOutside(true);
        nameView = findViewById(R.id.video_name);
        nameView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(@NonNull View view) {
                // The chooser's three rows map by position to what is copied; for the name "My
                // Show" and seasonId "42" the third row copies "MyShow-42", because all whitespace
                // is stripped from the name.
                new CustomDialog.Builder(view.getContext())
                        .setTitle("复制ID")
                        .setMessage("请选择复制的内容")
                        .setList(Arrays.asList("Id", "seasonId","name-seasonId"),null, -1)
                        .setOnItemClickListener((string, object, position, dialogPlus) -> {
                            String id = "";
                            if (position==0){
                                id = info.getId();
                            }else if (position==1){
                                id = info.getSeasonId();
                            }else {
                                id = info.getName().replaceAll("\\s", "")+"-"+info.getSeasonId();
                            }
                            CopyLinkTextHelper.getInstance(view.getContext()).CopyText(id);
                            Toast.makeText(view.getContext(),"复制成功",Toast.LENGTH_SHORT).show();
                            dialogPlus.dismiss();
                        })
                        .show();
                // Returning false leaves the long press unconsumed, so other long-click handling
                // on the view may still run.
                return false;
            }
        });
        periodView = findViewById(R.id.period);
        tagView = findViewById(R.id.tag);
        yearView = findViewById(R.id.year);
        areaView = findViewById(R.id.area);
        themeView = findViewById(R.id.theme);
        descriptionView = findViewById(R.id.description);
        typeView = findViewById(R.id.type_name);
        posterView = findViewById(R.id.poster);
        scoreView = findViewById(R.id.score);
        // Runs last because it writes to every view field assigned above.
        initInfo();
    }

    /**
     * Shows the same instance again; its views and contents stay as they were first built.
     */
    public void resume() {
        show();
    }

    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener){
        super.setOnCancelListener(listener);
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void show() {
        // The window is set to full width, pinned to the bottom and given a TV-specific animation
        // style when DeviceManager.isTv() is true, before the base show displays it.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width =  WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(DeviceManager.isTv() ? R.style.MyDialogAnimation1 : R.style.MyDialogAnimation);//dialog动画
        window.setAttributes(params);
        super.show();
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }
    /**
     * Wraps one InfoDialog built in the constructor; each setter changes that same instance and
     * returns the builder for chaining.
     */
    public static class Builder{
        private final InfoDialog dialog;

        @SuppressLint("RtlHardcoded")
        public Builder(Info info,Context context) {
            dialog=new InfoDialog(info,context);

        }

        /**
         * On API 21 and later create() runs onCreate now, so the views are inflated and filled
         * before the dialog is returned; on older versions that happens on the first show.
         */
        public InfoDialog create(){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.dialog.create();
            }
            return this.dialog;
        }

        public Builder setMessage(String name){
            this.dialog.setMessage(name);
            return this;
        }

        public Builder setTitle(String name){
            this.dialog.setTitle(name);
            return this;
        }

        public void show(){
            this.dialog.show();
        }
    }
}
