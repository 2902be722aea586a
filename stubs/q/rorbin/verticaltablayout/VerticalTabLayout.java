// Stand-in for the VerticalTabLayout library q.rorbin.verticaltablayout (not served by the registry): a vertical column of text tabs.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling column of tabs; one tab is selected at a time. A click or the focus selects a tab
 * and tells the listeners.
 */
public class VerticalTabLayout extends ScrollView {
    private final LinearLayout container;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Takes a plain title here, where the library's addTab takes a TabView that the caller builds.
     */
    public void addTab(CharSequence title) {
        TextView tab = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tab.setPadding(padding, padding, padding, padding);
        tab.setGravity(Gravity.CENTER);
        tab.setText(title);
        tab.setFocusable(true);
        tab.setClickable(true);
        final int position = container.getChildCount();
        tab.setOnClickListener(v -> select(position, true));
        tab.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                select(position, true);
            }
        });
        container.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (selected < 0) {
            select(0, false);
        }
    }

    public void removeAllTabs() {
        container.removeAllViews();
        selected = -1;
    }

    /**
     * Marks the tab as selected without telling the listeners.
     */
    public void setTabSelected(int position) {
        select(position, false);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    private void select(int position, boolean notify) {
        if (position < 0 || position >= container.getChildCount()) {
            return;
        }
        boolean changed = position != selected;
        selected = position;
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tab = (TextView) container.getChildAt(i);
            tab.setSelected(i == position);
            // Selection shows only as a fixed text color here, while the library also draws a
            // sliding indicator beside the selected tab.
            tab.setTextColor(i == position ? Color.parseColor("#FF5722") : Color.GRAY);
        }
        if (changed && notify) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabSelected(position);
            }
        }
    }

    public interface OnTabSelectedListener {
        /**
         * The library's listener gets the TabView as well as the position and also has
         * onTabReselected; here only the position is passed.
         */
        void onTabSelected(int position);
    }
}
