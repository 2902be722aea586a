/*
 * Toggle view that inflates layout_hide_view into itself. A click on any part of the view flips
 * the inner hide child's selected state and passes the new value to the listener; select() changes
 * the state silently.
 */
package com.zalvolio.video.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvolio.video.R;

public class HideView extends LinearLayout {
    private View hide;
    /**
     * While null, clicks still flip the state without reporting it.
     */
    private OnSelectListner onSelectListner = null;

    public HideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_hide_view, this);
        init();
    }

    private void init() {
        // layout_hide_view must contain an R.id.hide view, which the click handler and select()
        // rely on.
        hide = findViewById(R.id.hide);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean selected = !hide.isSelected();
                hide.setSelected(selected);
                if (onSelectListner != null) onSelectListner.onSeleted(selected);
            }
        });
    }

    /**
     * Sets the state with no listener callback.
     */
    public void select(boolean b) {
        hide.setSelected(b);
    }

    public void setOnSelectListner(OnSelectListner onSelectListner) {
        this.onSelectListner = onSelectListner;
    }

    public interface OnSelectListner {
        void onSeleted(boolean b);
    }
}
