/*
 * Toggle view that inflates layout_heart_view into itself. A click anywhere on the view flips the
 * selected state of the inner heart child and reports the new state to the listener; select() sets
 * the state without notifying anyone.
 */
package com.zalvolio.video.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvolio.video.R;

public class HeartView extends LinearLayout {
    /**
     * While null, clicks still toggle the heart but report nothing.
     */
    private OnSelectListner onSelectListner = null;
    private View heart;

    public HeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_heart_view, this);
        init();
    }

    private void init() {
        // layout_heart_view must contain an R.id.heart view, since both the click handler and
        // select() use it.
        heart = findViewById(R.id.heart);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selected = !heart.isSelected();
                heart.setSelected(selected);
                if (onSelectListner != null) onSelectListner.onSeleted(selected);
            }
        });
    }

    /**
     * Sets the state directly, and unlike a click it does not call the listener.
     */
    public void select(boolean b) {
        heart.setSelected(b);
    }

    public void setOnSelectListner(OnSelectListner onSelectListner) {
        this.onSelectListner = onSelectListner;
    }

    public interface OnSelectListner {
        void onSeleted(boolean b);
    }
}
