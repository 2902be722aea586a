/*
 * Lets the user pick a DLNA device to cast to, from a list that fills as ControlPoint reports
 * devices found, lost or changed. onCreate builds the adapter before registering the dialog as a
 * DeviceListener, so the callbacks have an adapter to update; window attach and detach then add
 * and remove that registration. Each show() starts a device search, and the refresh button starts
 * another. Picking a row sets the device on Cast, passes it to the OnEventListener and hides the
 * dialog. CastVideo carries a URL, id, name and headers in the form CastMedia.Video expects.
 */
package com.zalvolio.video.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvolio.video.R;
import com.zalvolio.video.adapter.DLNAItemAdapter;
import com.zalvolio.video.manager.DeviceManager;
import com.zalvolio.video.tool.net.Cast;

import media.CastMedia;

import control.ControlPoint;

import control.DeviceListener;

import device.Device;

import java.util.Map;

public class DLNADialog extends AlertDialog implements DeviceListener {
    final Handler handler = new Handler();
    private final Context mContext;
    private RecyclerView recyclerView;
    private DLNAItemAdapter adapter;
    private View back, refresh;
    private int contentView = R.layout.layout_dlna;
    private OnEventListener onEventListener = null;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * There is no side choice as in ApiDialog; show() places this dialog at the bottom every time.
     */
    @SuppressLint("RtlHardcoded")
    public DLNADialog(Context context) {
        super(context, DeviceManager.getDialogTheme());
        this.mContext = context;
    }

    /**
     * Clears pending handler work; detaching from the window then removes the ControlPoint
     * listener.
     */
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    @SuppressLint("MissingInflatedId")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
        // Touching outside does not close it; the back view or a cancel does.
        setCanceledOnTouchOutside(false);
        recyclerView = findViewById(R.id.list);
        back = findViewById(R.id.back);
        refresh = findViewById(R.id.refresh);

        back.setOnClickListener(view -> {
            hide();
        });

        // Starts a search on demand, passing 60 where show() passes 300.
        refresh.setOnClickListener(view -> {
            ControlPoint.getInstance().search(null, 60);
        });
        adapter = new DLNAItemAdapter();

        // Cast.setDevice runs first, so the device is already set on Cast when the listener runs;
        // notifyDataSetChanged then redraws every row before the dialog hides.
        adapter.setOnItemClickListener(device -> {
            Cast.setDevice(device);
            if (onEventListener != null)
                onEventListener.onDeviceSelected(device);
            adapter.notifyDataSetChanged();
            hide();
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Registered only once the adapter exists, because the callbacks below write to it
        // straight away.
        ControlPoint.getInstance().addListener(this);

    }

    /**
     * Each callback calls prepare() on the device before handing it to the adapter, for add,
     * remove and update alike.
     */
    @Override
    public void onDeviceAdded(Device<?, ?, ?> device) {
        device.prepare();
        adapter.addDevice(device);
    }

    @Override
    public void onDeviceRemoved(Device<?, ?, ?> device) {
        device.prepare();
        adapter.removeDevice(device);
    }

    @Override
    public void onDeviceUpdated(Device<?, ?, ?> device) {
        device.prepare();
        adapter.updateDevice(device);
    }

    /**
     * Listens while its window is up: shown again after a dismiss (onCreate does not run again),
     * it registers anew; dismissed, or its screen closed, it is no longer held by ControlPoint.
     * hide() keeps the window, so a hidden dialog goes on listening.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ControlPoint.getInstance().addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        ControlPoint.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    public void resume() {
        show();
    }

    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    @SuppressLint("RtlHardcoded")
    public void show() {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The window is full width at the bottom on every device; only the animation differs
        // between TV and other devices.
        dialogWindow.setWindowAnimations(DeviceManager.isTv() ? R.style.MyDialogAnimation1 : R.style.MyDialogAnimation);
        dialogWindow.setAttributes(lp);
        super.show();
        // Every show, resume() included, starts a new search once the window is up.
        ControlPoint.getInstance().search(null, 300);
    }

    public interface OnEventListener {
        public void onDeviceSelected(Device<?, ?, ?> device);
    }

    public static class CastVideo implements CastMedia.Video {
        public final String url, name, id;
        private Map<String, String> headers;
        private long duration;

        public CastVideo(String url, String id, String name, Map<String, String> headers) {
            this.url = url;
            this.id = id;
            this.name = name;
            this.headers = headers;
        }

        /**
         * Arguments run url, id, name, headers; id and name are both strings, so swapping them
         * still compiles.
         */
        public static CastVideo newInstance(String url, String id, String name, Map<String, String> headers) {
            return new CastVideo(url, id, name, headers);
        }

        @Override
        public long getBitrate() {
            return 0;
        }

        @Override
        public long getDurationMillSeconds() {
            return duration;
        }

        @Override
        @NonNull
        public Map<String, String> getHeaders() {
            return this.headers;
        }

        @Override
        @NonNull
        public String getId() {
            return this.id;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        @NonNull
        public String getUri() {
            return this.url;
        }

        @Override
        public long getSize() {
            return 0;
        }

        /**
         * Returns this so it chains after creation, e.g. newInstance(url, id, name,
         * headers).setDuration(90000).
         */
        public CastVideo setDuration(long duration) {
            this.duration = duration;
            return this;
        }
    }

    public static class Builder {

        private final DLNADialog dialog;

        @SuppressLint("RtlHardcoded")
        public Builder(Context context) {
            dialog = new DLNADialog(context);
        }

        /**
         * On API 21 and later this runs onCreate now, so the adapter and the listener registration
         * exist before the first show().
         */
        public DLNADialog create() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                dialog.create();
            return dialog;
        }

        public DLNADialog.Builder setOnEventListener(OnEventListener listener) {
            dialog.setOnEventListener(listener);
            return this;
        }

        public void show() {
            dialog.show();
        }

    }

}
