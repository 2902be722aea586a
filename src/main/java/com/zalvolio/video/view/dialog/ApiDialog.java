/*
 * Shows a list of AnalysisTool.Api entries either as a full-height panel at the right edge or as a
 * full-width sheet at the bottom. The Builder sets title, message and listeners, and its themed
 * constructor runs init() to make the adapter and layout manager that onCreate attaches to the
 * list. Gravity must be settled before onCreate, because it picks the layout inflated there, and
 * show() reads it again to place the window. show(key, items) marks the current entry, loads the
 * list and scrolls to it before showing.
 */
package com.zalvolio.video.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvolio.video.R;
import com.zalvolio.video.adapter.ApiItemAdapter;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.tool.net.AnalysisTool;

import java.util.List;

public class ApiDialog extends AlertDialog {
    final Handler handler = new Handler();
    private Context mContext;
    private ApiItemAdapter adapter;
    private LinearLayoutManager manager;
    private String mTitle = "";
    private String mMessage = "";
    private int gravity = Gravity.CENTER;
    private int contentView = R.layout.layout_api_dialog;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Derives the side from the DeviceManager theme: CustomDialog gives CENTER, any other theme
     * RIGHT, which also swaps the layout. init() is not run here, so adapter and manager stay
     * null.
     */
    @SuppressLint("RtlHardcoded")
    public ApiDialog(Context context) {
        super(context, DeviceManager.getDialogTheme());
        if (DeviceManager.getDialogTheme() == R.style.CustomDialog) {
            setGravity(Gravity.CENTER);
        } else {
            setGravity(Gravity.RIGHT);
        }
        this.mContext = context;
    }

    @SuppressLint("RtlHardcoded")
    public ApiDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    /**
     * Only Builder(Context, int) calls this; refresh, setCurrent and the listener setters all work
     * through the adapter made here.
     */
    private void init() {
        manager = new LinearLayoutManager(mContext);
        adapter = new ApiItemAdapter(this);
    }

    /**
     * Drops pending work on both handlers before closing and clears the stored context.
     */
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        this.mContext = null;
        super.dismiss();
    }

    /**
     * Runs once per instance, on first show or on Builder.create(), so title, message and gravity
     * set later do not reach the views. An empty message hides its TextView instead of leaving a
     * blank line.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        TextView titleView = findViewById(R.id.title);
        TextView messageView = findViewById(R.id.message);
        RecyclerView recyclerView = findViewById(R.id.list);
        titleView.setText(mTitle);
        messageView.setText(mMessage);
        if (mMessage.isEmpty())
            messageView.setVisibility(View.GONE);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

    }

    public void refresh(List<AnalysisTool.Api> list) {
        adapter.refresh(list);
    }

    public void resume() {
        show();
    }

    public void setCurrent(String key) {
        adapter.setCurrentApi(key);
    }

    /**
     * Only RIGHT changes the layout and nothing changes it back: RIGHT then CENTER keeps
     * layout_banner while show() puts the window at the bottom.
     */
    @SuppressLint("RtlHardcoded")
    public void setGravity(int gravity) {
        this.gravity = gravity;
        if (gravity == Gravity.RIGHT)
            contentView = R.layout.layout_banner;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * The same listener also goes to the adapter as its dismiss listener.
     */
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        adapter.setOnDismissListener(listener);
        super.setOnCancelListener(listener);
    }

    public void setOnItemClickListener(ApiItemAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * The adapter marks the entry for key, loads items, then the manager scrolls to
     * adapter.getCurrent() with offset 0 so that row sits at the top. Without init() the list is
     * left as is and the dialog just shows.
     */
    public void show(String key, List<AnalysisTool.Api> items) {
        if (adapter != null) {
            adapter.setCurrentApi(key);
            adapter.refresh(items);
            manager.scrollToPositionWithOffset(adapter.getCurrent(), 0);
        }
        show();
    }

    /**
     * Size and side are set before super.show() so the window opens with them. RIGHT gives full
     * height at the right edge; every other gravity, CENTER included, gives full width at the
     * bottom.
     */
    @SuppressLint("RtlHardcoded")
    public void show() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        if (gravity == Gravity.RIGHT) {
            lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
            dialogWindow.setGravity(gravity);
            dialogWindow.setWindowAnimations(R.style.MyDialogAnimation1); // 添加动画
        } else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.MyDialogAnimation);
        }
        dialogWindow.setAttributes(lp);
        super.show();
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    public static class Builder {

        private final ApiDialog dialog;

        @SuppressLint("RtlHardcoded")
        public Builder(Context context) {
            dialog = new ApiDialog(context);
        }

        /**
         * Takes the side from the theme passed in rather than from DeviceManager, then runs
         * init(), which the one-argument constructor skips.
         */
        @SuppressLint("RtlHardcoded")
        public Builder(Context context, int theme) {
            dialog = new ApiDialog(context, theme);
            if (theme == R.style.CustomDialog) {
                dialog.setGravity(Gravity.CENTER);
            } else {
                dialog.setGravity(Gravity.RIGHT);
            }
            dialog.init();
        }

        /**
         * On API 21 and later this runs onCreate now, fixing layout, title and message, so call
         * the setters before create().
         */
        public ApiDialog create() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                dialog.create();
            return dialog;
        }

        public ApiDialog.Builder setGravity(int gravity) {
            dialog.setGravity(gravity);
            return this;
        }

        public ApiDialog.Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public ApiDialog.Builder setOnCancelListner(DialogInterface.OnCancelListener listener) {
            dialog.setOnCancelListener(listener);
            return this;
        }

        public ApiDialog.Builder setOnItemClickListener(ApiItemAdapter.OnItemClickListener listener) {
            dialog.setOnItemClickListener(listener);
            return this;
        }

        public ApiDialog.Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public void show() {
            dialog.show();
        }

    }

}
