/*
 * Compound cast-control view that inflates its own layout and forwards button clicks from the
 * change-device and exit controls to an optional listener. Each constructor inflates the layout
 * into this view before calling init, because init looks up the children by id and would find
 * nothing earlier. Visibility toggles between visible and invisible, so the hidden view still
 * takes up its layout space.
 */
package com.zalvolio.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalvolio.video.R;

public class CastView extends LinearLayout {
    private TextView deviceNameView;
    private View changeDevice;
    private View exitCast;

    /**
     * Stays null until setOnCastEvent is called; until then both click handlers do nothing beyond
     * their own view changes.
     */
    private OnCastEvent mCastEvent = null;

    public void setOnCastEvent(OnCastEvent mCastEvent) {
        this.mCastEvent = mCastEvent;
    }

    public interface OnCastEvent {
        void onClickChangeDevice();

        void onClickExitCast();
    }

    public CastView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_cast, this);
        init();
    }

    public CastView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_cast, this);
        init();
    }

    public CastView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_cast, this);
        init();
    }

    public void hide() {
        this.setVisibility(INVISIBLE);
    }

    public void init() {
        deviceNameView = findViewById(R.id.device_name);
        changeDevice = findViewById(R.id.change_device);
        exitCast = findViewById(R.id.exit_cast);

        changeDevice.setOnClickListener(v -> {
            if (mCastEvent != null) {
                mCastEvent.onClickChangeDevice();
            }
        });

        exitCast.setOnClickListener(v -> {
            // Hiding happens before the null check, so exit always hides the view even when no
            // listener is registered.
            hide();
            if (mCastEvent != null) {
                mCastEvent.onClickExitCast();
            }
        });
    }

    /**
     * Relies on init having already bound the label, which every constructor guarantees.
     */
    public void setDeviceName(String deviceName) {
        deviceNameView.setText(deviceName);
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }
}
