/*
 * Presents danmaku display settings as a dialog with five seek bars, one switch tied to the area
 * bar, and a count label. The gravity chosen at construction or through setGravity decides both
 * the layout that onCreate inflates and how show() places the window: RIGHT gives a full-height
 * side panel with the landscape layout, and anything else gives a full-width sheet at the bottom.
 * Once onCreate has bound the views, show(int...) seeds the bars, wires their listeners and asks
 * OnMultiSeekBarChangeListener for each label's text, so that listener should be set first.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;

import com.zalvolio.video.R;
import com.zalvolio.video.manager.DeviceManager;

public class DanmakuDialog extends AlertDialog  {
    /**
     * Bound in onCreate and null until then, so show(int...) must not run before the dialog has
     * been created.
     */
    private AppCompatSeekBar danmakuOffsetSeeker,
            danmakuSpeedSeeker,
            danmakuAreaSeeker,
            danmakuTransparentSeeker,
            danmakuFontsizeSeeker;
    /**
     * The first five labels take their text from the listener's return values; the count label
     * shows the raw number passed to show(int...).
     */
    private TextView danmakuOffsetView,
            danmakuSpeedView,
            danmakuAreaView,
            danmakuTransparentView,
            danmakuFontsizeView,
            danmakuCountView;
    private OnMultiSeekBarChangeListener onMultiSeekBarChangeListener;
    /**
     * Only RIGHT is treated specially; every other value, CENTER included, gives the bottom
     * placement in show().
     */
    private int gravity = Gravity.CENTER;
    /**
     * Replaced by the landscape layout when setGravity receives RIGHT and never set back, so a
     * later non-RIGHT gravity keeps the landscape layout; it must be settled before onCreate,
     * which inflates it once.
     */
    private int contentView = R.layout.layout_danmaku_dialog;
    private SwitchCompat switchCompat;
    private Context mContext;

    /**
     * Unlike the one-argument constructor, this leaves gravity at CENTER, so the portrait layout
     * and bottom placement apply unless setGravity is called.
     */
    public DanmakuDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    /**
     * It is only emptied in dismiss(), and its handleMessage does nothing beyond the default.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Pending callbacks on both handlers are dropped before the window closes; mContext is null
     * afterwards, so code running after dismissal cannot rely on it.
     */
    @Override
    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        mContext = null;
        super.dismiss();
    }

    /**
     * Bound to the looper of the thread that constructs the dialog.
     */
    Handler handler = new Handler();

    @SuppressLint("RtlHardcoded")
    public DanmakuDialog(Context context) {
        // The theme comes from DeviceManager; the CustomDialog theme selects the centered variant,
        // and any other theme selects the right-side panel with its landscape layout.
        super(context, DeviceManager.getDialogTheme());
        if(DeviceManager.getDialogTheme() == R.style.CustomDialog){
            setGravity(Gravity.CENTER);
        }else {
            setGravity(Gravity.RIGHT);
        }
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates whichever layout setGravity left in contentView, so a gravity change after this
        // point alters only window placement, not the layout.
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        switchCompat = findViewById(R.id.danmaku_switcher);
        danmakuOffsetSeeker = findViewById(R.id.danmaku_offset_seeker);
        danmakuSpeedSeeker = findViewById(R.id.danmaku_speed_seeker);
        danmakuAreaSeeker = findViewById(R.id.danmaku_area_seeker);
        danmakuTransparentSeeker = findViewById(R.id.danmaku_transparent_seeker);
        danmakuFontsizeSeeker = findViewById(R.id.danmaku_fontSize_seeker);
        danmakuOffsetView = findViewById(R.id.danmaku_offset);
        danmakuSpeedView = findViewById(R.id.danmaku_speed);
        danmakuAreaView = findViewById(R.id.danmaku_area);
        danmakuTransparentView = findViewById(R.id.danmaku_transparent);
        danmakuFontsizeView = findViewById(R.id.danmaku_fontSzie);
        danmakuCountView = findViewById(R.id.danmaku_count);
    }

    /**
     * Re-shows the window with the values the bars already hold; nothing is reseeded and no labels
     * are recomputed.
     */
    public void resume() {
        show();
    }

    /**
     * Stores the gravity for show() to read; only RIGHT also swaps the layout.
     */
    @SuppressLint("RtlHardcoded")
    public void setGravity(int gravity){
        this.gravity = gravity;
        if(gravity == Gravity.RIGHT){
            contentView = R.layout.layout_danmaku_dialog_land;
        }
    }

    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener onCancelListener) {
        super.setOnCancelListener(onCancelListener);
    }

    /**
     * The listener is read on every seek-bar change, so it can be replaced while the dialog is
     * open; with none set, the labels are left as they are.
     */
    public void setOnMultiSeekBarChangeListener(OnMultiSeekBarChangeListener listener){
        onMultiSeekBarChangeListener = listener;
    }

    /**
     * RIGHT stretches the window to full height and docks it on the right; otherwise it is
     * stretched to full width and docked at the bottom. The attributes are applied before
     * super.show(), so the first frame already has them.
     */
    @Override
    @SuppressLint("RtlHardcoded")
    public void show() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if(gravity == Gravity.RIGHT){
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(gravity);
            window.setWindowAnimations(R.style.MyDialogAnimation1);  //添加动画
        }else {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.MyDialogAnimation);  //添加动画
        }
        window.setAttributes(lp);
        super.show();
    }
    /**
     * Builds one dialog up front in its constructor; each setter forwards to that dialog and
     * returns this for chaining.
     */
    public static class Builder {
        private final DanmakuDialog dialog;

        public Builder(Context context) {
            dialog = new DanmakuDialog(context);
        }
        /**
         * Derives gravity from the given theme in the same way the one-argument dialog constructor
         * does from DeviceManager's theme.
         */
        @SuppressLint("RtlHardcoded")
        public Builder(Context context, int theme) {
            dialog = new DanmakuDialog(context,theme);
            if(theme == R.style.CustomDialog){
                dialog.setGravity(Gravity.CENTER);
            }else {
                dialog.setGravity(Gravity.RIGHT);
            }
        }
        /**
         * dialog.create() runs onCreate and binds the views; below API 21 it is skipped, and
         * binding then happens on the first show.
         */
        public DanmakuDialog create(){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.create();
            }
            return dialog;
        }

        public Builder setGravity(int gravity){
            dialog.setGravity(gravity);
            return this;
        }
        public Builder setMessage(String s){
            dialog.setMessage(s);
            return this;
        }
        public Builder setOnCancelListner(DialogInterface.OnCancelListener listener){
            dialog.setOnCancelListener(listener);
            return this;
        }
        public Builder setOnMultiSeekBarChangeListener(OnMultiSeekBarChangeListener l){
            dialog.setOnMultiSeekBarChangeListener(l);
            return this;
        }
        public Builder setTitle(String s){
            dialog.setTitle(s);
            return this;
        }
        /**
         * Calls the no-argument show(), which neither seeds values nor attaches seek-bar
         * listeners.
         */
        public void show(){
            dialog.show();
        }
    }

    /**
     * Each method receives a bar's progress and returns the text for its label. It is called for
     * user drags and once per show(int...) call with the starting values.
     */
    public interface OnMultiSeekBarChangeListener{
        String onDanmakuAreaChange(int progress);
        String onDanmakuFontsizeChange(int progress);
        String onDanmakuOffsetChange(int progress);
        String onDanmakuSpeedChange(int progress);
        String onDanmakuTransparentChange(int progress);
    }

    /**
     * Requires onCreate to have run. Values are written to the bars before this call's listeners
     * are attached, and setProgress from code reports fromUser false, so the labels are filled
     * explicitly near the end instead. Calling this again replaces every listener.
     */
    public void show(int offset, int speed, int area, int transparent, int fontSize,long danmakuCount) {
        // The switch listener is attached only after this line, so on first use this change fires
        // no callback.
        switchCompat.setChecked(area > 0);
        // Toggling sets area to 100 or 0; turned on by the area seeker itself (dragged up from
        // zero), it keeps the dragged area. That setProgress is not from the user, so the area
        // seeker skips its label update, and the label is set here instead. Setting the switch
        // back to the state it already has does not fire again, so there is no loop.
        switchCompat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            int i = isChecked ? (danmakuAreaSeeker.getProgress() > 0 ? danmakuAreaSeeker.getProgress() : 100) : 0;
            danmakuAreaSeeker.setProgress(i);
            if (onMultiSeekBarChangeListener != null)
                danmakuAreaView.setText(onMultiSeekBarChangeListener.onDanmakuAreaChange(i));
        });
        danmakuOffsetSeeker.setProgress(offset);
        danmakuSpeedSeeker.setProgress(speed);
        danmakuAreaSeeker.setProgress(area);
        danmakuTransparentSeeker.setProgress(transparent);
        danmakuFontsizeSeeker.setProgress(fontSize);

        // The label changes only on drags by the user; progress set from code is ignored here.
        danmakuOffsetSeeker.setOnSeekBarChangeListener(new AppCompatSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onMultiSeekBarChangeListener != null && fromUser)
                    danmakuOffsetView.setText(onMultiSeekBarChangeListener.onDanmakuOffsetChange(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        danmakuSpeedSeeker.setOnSeekBarChangeListener(new AppCompatSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onMultiSeekBarChangeListener != null && fromUser)
                    danmakuSpeedView.setText(onMultiSeekBarChangeListener.onDanmakuSpeedChange(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        danmakuAreaSeeker.setOnSeekBarChangeListener(new AppCompatSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every change, from code or not, so the switch always mirrors the area:
                // 0 unchecks it and any other value checks it.
                switchCompat.setChecked(progress != 0);
                if (onMultiSeekBarChangeListener != null && fromUser)
                    danmakuAreaView.setText(onMultiSeekBarChangeListener.onDanmakuAreaChange(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        danmakuTransparentSeeker.setOnSeekBarChangeListener(new AppCompatSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onMultiSeekBarChangeListener != null && fromUser)
                    danmakuTransparentView.setText(onMultiSeekBarChangeListener.onDanmakuTransparentChange(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        danmakuFontsizeSeeker.setOnSeekBarChangeListener(new AppCompatSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onMultiSeekBarChangeListener != null && fromUser)
                    danmakuFontsizeView.setText(onMultiSeekBarChangeListener.onDanmakuFontsizeChange(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Without a listener the five labels keep their layout text; the count label below is set
        // regardless.
        if (onMultiSeekBarChangeListener != null) {
            danmakuOffsetView.setText(onMultiSeekBarChangeListener.onDanmakuOffsetChange(offset));
            danmakuSpeedView.setText(onMultiSeekBarChangeListener.onDanmakuSpeedChange(speed));
            danmakuAreaView.setText(onMultiSeekBarChangeListener.onDanmakuAreaChange(area));
            danmakuTransparentView.setText(onMultiSeekBarChangeListener.onDanmakuTransparentChange(transparent));
            danmakuFontsizeView.setText(onMultiSeekBarChangeListener.onDanmakuFontsizeChange(fontSize));
        }
        // Written as a plain decimal, so 1234 becomes "1234".
        danmakuCountView.setText(String.valueOf(danmakuCount));

        // Goes through the overridden show(), so the gravity-based window placement applies.
        show();
    }
}
