/*
 * Keeps D-pad focus inside a RecyclerView at its edges. On a key-down of left, right, up or down,
 * FocusFinder searches within this view for the next focusable view from the focused child; if
 * none is found, focus is requested again on the current child and the event is consumed so it
 * never moves focus out of the list. Other keys, key-up events, and the case with no focused child
 * fall through to the default dispatch.
 */
package com.zalvolio.video.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FocusRecyclerView extends RecyclerView {
    public FocusRecyclerView(Context context) {
        super(context);
    }

    public FocusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 重写dispatchKeyEvent，在用户按遥控器方向键且该方向没有可聚焦的视图时，保持当前焦点。
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View focusedChild = this.getFocusedChild();
                View focusNext = null;
                // Any exception from the search is swallowed and leaves focusNext null, so it is
                // handled the same as reaching an edge.
                try {
                    focusNext = keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_LEFT) : FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_RIGHT);
                } catch (Exception e) {
                }

                // With no focused child there is nothing to keep, so the key goes on to normal
                // dispatch.
                if (focusNext == null && focusedChild != null) {
                    focusedChild.requestFocus();
                    return true;
                }
            }
            // Same edge handling as the horizontal branch, applied to the up and down keys.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                View focusedChild = this.getFocusedChild();
                View focusNext = null;
                try {
                    focusNext = keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_DOWN) : FocusFinder.getInstance().findNextFocus(this, focusedChild, View.FOCUS_UP);
                } catch (Exception e) {
                }
                if (focusNext == null && focusedChild != null) {
                    focusedChild.requestFocus();
                    return true;
                }
            }

        }
        return super.dispatchKeyEvent(event);
    }
}
