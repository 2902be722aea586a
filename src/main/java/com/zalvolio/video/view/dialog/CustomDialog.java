/*
 * Builder collects the title, message, rows, optional icons, preselected row and click listener,
 * and create copies them into a new dialog. onCreate then builds the whole view in code: a padded
 * vertical layout with the title, the message and a ListView whose adapter reads the rows and
 * draws each icon at the row's start. A row tap only calls the listener, which receives the dialog
 * so it can dismiss it.
 */
package com.zalvolio.video.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zalvolio.video.R;

import java.util.List;

/**
 * Choice dialog: a title, a message and a list; a tap on a row hands the row to the listener,
 * which decides whether the dialog closes. Built through Builder.
 */
public class CustomDialog extends AlertDialog {
    private String title = "";
    private String message = "";
    /**
     * Read by the adapter, so setList must be called before the dialog shows.
     */
    private List<String> list;
    private List<Integer> icons;
    private int selected = -1;
    private OnItemClickListener onItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(ArrayAdapter<String> adapter, View view, int position, CustomDialog dialog);
    }

    /**
     * Called by Builder.create; the style is always CustomDialog, whatever the device kind.
     */
    protected CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // 16dp in pixels: at density 2 the root gets 32px of padding and the message gets 16px
        // above and below.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(18);
        root.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(0, padding / 2, 0, padding / 2);
        root.addView(messageView);
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        // A preselected row shows as checked; -1 shows a plain list.
        int row = selected >= 0 ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
        // The adapter wraps the list given to setList directly, so changes to that list show after
        // notifyDataSetChanged.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, row, list) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Rows past the end of icons get no icon. The cast holds because both row layouts
                // are a single text view.
                if (icons != null && position < icons.size()) {
                    ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(icons.get(position), 0, 0, 0);
                }
                return view;
            }
        };
        listView.setAdapter(adapter);
        // Single-choice mode is set only when a row is preselected, matching the checkable row
        // layout chosen above.
        if (selected >= 0) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setItemChecked(selected, true);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Without a listener, a tap does nothing and the dialog stays open.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(adapter, view, position, this);
            }
        });
        root.addView(listView);
        setContentView(root);
    }

    /**
     * Defaults are an empty title and message and no preselected row.
     */
    public static class Builder {
        private final Context context;
        private String title = "";
        private String message = "";
        private List<String> list;
        private List<Integer> icons;
        private int selected = -1;
        private OnItemClickListener onItemClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * icons may be null; selected is the row shown checked, -1 for none.
         */
        public Builder setList(List<String> list, List<Integer> icons, int selected) {
            this.list = list;
            this.icons = icons;
            this.selected = selected;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
            return this;
        }

        /**
         * Copies the builder's values, so one builder can make several dialogs, and later setter
         * calls leave a dialog already created unchanged.
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            dialog.title = title;
            dialog.message = message;
            dialog.list = list;
            dialog.icons = icons;
            dialog.selected = selected;
            dialog.onItemClickListener = onItemClickListener;
            return dialog;
        }

        /**
         * Creates and shows the dialog in one call, and returns it so the caller can dismiss it
         * later.
         */
        public CustomDialog show() {
            CustomDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
