/*
 * Shows one Info record as a bottom sheet with text fields, a poster, and wrapping lists of
 * director and actor names. onCreate binds the views, wires the upload button and a long-press
 * copy menu on the title, then calls initInfo to fill everything in; with a null info the views
 * stay as inflated. Tapping a name opens the search screen with that name as the query, using the
 * TV activity when DeviceManager reports a TV.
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
import android.widget.Button;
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

public class DoubanInfoDialog extends AlertDialog {
    /**
     * Used for Glide, the layout managers and starting search activities; it is kept after
     * dismiss.
     */
    private final Context mContext;
    /**
     * May be null; initInfo and the long-press handler both check it before use.
     */
    private final Info info;
    private TextView nameView;
    private TextView scoreView;
    private TextView typeView;
    private TextView periodView;
    private TextView tagView;
    private TextView yearView;
    private TextView areaView;
    private TextView descriptionView;
    private ImageView posterView;
    private RecyclerView directorView;
    private RecyclerView actorView;
    /**
     * onCreate inflates this same layout id directly rather than reading this field.
     */
    private final int contentView = R.layout.layout_douban_info;
    private TextView themeView;
    /**
     * Both stay null when the matching name list is empty or info is null.
     */
    private NameAdapter directorAdapter = null,actorAdapter=null;
    private Button uploadView;

    /**
     * With no listener set, taps on the upload button do nothing.
     */
    private OnUploadListener onUploadListener = null;

    @SuppressLint("RtlHardcoded")
    public DoubanInfoDialog(Info info,Context context) {
        // The theme comes from DeviceManager; unlike DanmakuDialog, window placement does not
        // depend on it.
        super(context, DeviceManager.getDialogTheme());
        this.info = info;
        this.mContext = context;
    }

    /**
     * It is only emptied in dismiss(), and its handleMessage adds nothing to the default.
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
     * Creates a fresh manager on each call, because a RecyclerView layout manager can be attached
     * to only one view at a time. Rows flow left to right, start-aligned, and wrap as needed.
     */
    private FlexboxLayoutManager getManager(){
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        return manager;
    }

    /**
     * Must run after onCreate has bound the text and poster views; it binds the two lists itself.
     */
    private void initInfo() {
        if (info != null) {
            typeView.setText(this.info.getTypeString());
            scoreView.setText(this.info.getScore());
            // The poster bypasses the memory cache but is kept in the disk cache, and the loading
            // drawable is shown until it arrives.
            GlideApp.with(mContext).asDrawable()
                    .load(this.info.getCover())
                    .dontAnimate()
                    .placeholder(R.drawable.loading)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(posterView);
            nameView.setText(this.info.getName());
            periodView.setText(this.info.getPeriod());
            tagView.setText(this.info.getTag());
            yearView.setText(this.info.getYear());
            areaView.setText(this.info.getArea());
            themeView.setText(this.info.getTheme());
            descriptionView.setText("简介：" + this.info.getDescription());

            // Names are split on "/", and empty parts and the literal 未知 are dropped; for example,
            // "A/未知//B" gives [A, B], and an empty string gives no names.
            List<String> directorList = new ArrayList<>();
            for (String string : this.info.getDirector().split("/")) {
                if(!string.isEmpty()&&!string.equals("未知")){
                    directorList.add(string);
                }
            }
            List<String> actorList = new ArrayList<>();
            for (String string : this.info.getActor().split("/")) {
                if(!string.isEmpty()&&!string.equals("未知")){
                    actorList.add(string);
                }
            }
            // Looked up only here, so the lists stay unbound when info is null.
            actorView = findViewById(R.id.actor_list);
            directorView = findViewById(R.id.director_list);

            // An empty list hides its frame with INVISIBLE, which keeps the space the frame takes
            // up.
            if(actorList.size()>0){
                actorAdapter = new NameAdapter(actorList);
                actorAdapter.setOnItemClickListener(name -> {
                    try {
                        Intent intent = new Intent(mContext, DeviceManager.isTv()?SearchTVActivity.class:SearchActivity.class);
                        intent.putExtra("wd", name);
                        mContext.startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                });
                actorView.setLayoutManager(getManager());
                actorView.setAdapter(actorAdapter);
            }else {
                findViewById(R.id.actor_frame).setVisibility(View.INVISIBLE);
            }
            if(directorList.size()>0) {
                directorAdapter = new NameAdapter(directorList);
                directorView.setLayoutManager(getManager());
                directorAdapter.setOnItemClickListener(name -> {
                    try {
                        Intent intent = new Intent(mContext, DeviceManager.isTv()?SearchTVActivity.class:SearchActivity.class);
                        intent.putExtra("wd", name);
                        mContext.startActivity(intent);
                    }catch (Exception ignored){}

                });
                directorView.setAdapter(directorAdapter);
            }else {
                findViewById(R.id.diretor_frame).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Clears pending callbacks on both handlers before the window closes.
     */
    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_douban_info);
        setCanceledOnTouchOutside(true);
        uploadView = findViewById(R.id.upload);
        // Passes the dialog itself, so the listener can dismiss or cancel it.
        uploadView.setOnClickListener(view -> {
            if(onUploadListener!=null){
                onUploadListener.onclick(this);
            }
        });

        nameView = this.findViewById(R.id.video_name);
        // A long press offers three copy formats. It returns false, so the long click is not
        // reported as consumed. Without an info there is nothing to copy.
        nameView.setOnLongClickListener(view -> {
            if (info == null) return false;
            CustomDialog.Builder builder = new CustomDialog.Builder(view.getContext());
            builder.setTitle("复制ID").setMessage("请选择复制的内容").setList(Arrays.asList("Id","seasonId","name-seasonId"), null, -1)
                    .setOnItemClickListener((adapter, view1, position, alertDialog) -> {
                        // Position 0 copies the id, position 1 the seasonId, and any other
                        // position the name with all whitespace removed, joined to the seasonId by
                        // "-"; for example, "Foo Bar" with "12" gives "FooBar-12".
                        String copyId = position == 0 ? info.getId() : (position == 1 ? info.getSeasonId():info.getName().replaceAll("\\s","")+"-"+info.getSeasonId());
                        CopyLinkTextHelper.getInstance(view.getContext()).CopyText(copyId);
                        Toast.makeText(view.getContext(),"复制成功",Toast.LENGTH_SHORT).show();
                        alertDialog.dismiss();
                    })
                    .show();
            return false;
        });
        periodView = this.findViewById(R.id.period);
        tagView = this.findViewById(R.id.tag);
        yearView = this.findViewById(R.id.year);
        areaView = this.findViewById(R.id.area);
        themeView = this.findViewById(R.id.theme);
        descriptionView = this.findViewById(R.id.description);
        typeView = this.findViewById(R.id.type_name);
        posterView = this.findViewById(R.id.poster);
        scoreView = this.findViewById(R.id.score);
        // Runs last because it writes into every view looked up above.
        initInfo();
    }

    /**
     * Re-shows the dialog with the content already filled in; nothing is reloaded.
     */
    public void resume() {
        show();
    }


    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener onCancelListener) {
        super.setOnCancelListener(onCancelListener);
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        this.onUploadListener = onUploadListener;
    }

    /**
     * Always full width at the bottom; only the animation style changes on TV devices. The
     * attributes are set before super.show().
     */
    @Override
    @SuppressLint("RtlHardcoded")
    public void show() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(DeviceManager.isTv() ? R.style.MyDialogAnimation1 : R.style.MyDialogAnimation);  //添加动画
        window.setAttributes(lp);
        super.show();
    }
    /**
     * create() runs onCreate on API 21 and above, which fills the views; below that, the first
     * show does it.
     */
    public static class Builder {
        private final DoubanInfoDialog dialog;

        @SuppressLint("RtlHardcoded")
        public Builder(Info info, Context context) {
            dialog = new DoubanInfoDialog(info, context);
        }
        public DoubanInfoDialog create(){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.create();
            }
            return dialog;
        }
        public Builder setMessage(String s){
            dialog.setMessage(s);
            return this;
        }
        public Builder setTitle(String s){
            dialog.setTitle(s);
            return this;
        }
        public void show(){
            dialog.show();
        }
    }

    /**
     * Receives the dialog whose upload button was pressed.
     */
    public interface OnUploadListener {
        void onclick(DialogInterface dialog);
    }
}
