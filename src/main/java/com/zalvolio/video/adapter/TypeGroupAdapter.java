/*
 * Binds the selectors of one filter group to layout_item_type_group rows, giving the selected
 * background to every selector whose isSelected is true. The selection state lives in the
 * VideoSourceSelector objects, not in the adapter. A click hands the position to the listener,
 * which changes those objects, and the adapter then redraws all rows to match. The list is shared
 * by reference with the caller.
 */
package com.zalvolio.video.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvolio.video.R;
import com.zalvolio.video.bean.VideoSourceTool;

import java.util.List;

/**
 * The options of one filter group. The selected option is highlighted; a click reports its
 * position and then redraws the row, so the highlight follows the listener's select.
 */
public class TypeGroupAdapter extends RecyclerView.Adapter<TypeGroupAdapter.ViewHolder> {
    private final List<VideoSourceTool.VideoSourceSelector> selectors;
    private OnItemClickListener onItemClickListener = null;

    public interface OnItemClickListener {
        void onClick(int pos);
    }

    public TypeGroupAdapter(List<VideoSourceTool.VideoSourceSelector> selectors) {
        this.selectors = selectors;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return selectors.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoSourceTool.VideoSourceSelector selector = selectors.get(position);
        holder.title.setText(selector.getName());
        // The adapter does not enforce a single choice: several rows are highlighted if several
        // selectors report selected.
        holder.title.setBackgroundResource(selector.isSelected() ?
                R.drawable.dialog_item_background_selected : R.drawable.dialog_item_background);
        holder.title.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onClick(holder.getAbsoluteAdapterPosition());
            // Runs after the listener returns, so the redraw shows whatever selection the listener
            // made. Without it the old backgrounds would remain until the next rebind. The redraw
            // also runs when no listener is set.
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_type_group, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
