/*
 * Binds Selection entries to selection_item rows and marks the row at current as selected. Clicks
 * pass the holder's position to an optional listener. The adapter never changes current itself, so
 * the highlight moves only when the caller calls setCurrent. setCurrent redraws every row, so both
 * the old and the new highlight update.
 */
package com.zalvolio.video.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvolio.video.bean.obj.Selection;
import com.zalvolio.video.databinding.SelectionItemBinding;

import java.util.List;

/**
 * The episode list of the detail screen. The playing episode is shown selected; a click reports
 * the episode's position.
 */
public class SelectionAdapter extends RecyclerView.Adapter<SelectionAdapter.ViewHolder> {
    private final List<Selection> selections;
    /**
     * -1 matches no position, so no row is selected until setCurrent is called.
     */
    private int current = -1;
    private OnItemClickListener onItemClickListener = null;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public SelectionAdapter(List<Selection> selections) {
        this.selections = selections;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCurrent(int current) {
        this.current = current;
        // A full redraw is needed because both the previously selected row and the newly selected
        // row change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return selections.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Selection selection = selections.get(position);
        // An episode without a title shows its number.
        holder.binding.title.setText(selection.getVideoTitle().isEmpty() ? String.valueOf(position + 1) : selection.getVideoTitle());
        holder.binding.title.setSelected(position == current);
        // The VIP badge is always hidden in this list.
        holder.binding.vip.setVisibility(View.GONE);
        holder.binding.title.setOnClickListener(v -> {
            // Reads the position at click time, so a row rebound at another index reports where it
            // is now.
            if (onItemClickListener != null) onItemClickListener.onClick(holder.getAbsoluteAdapterPosition());
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(SelectionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SelectionItemBinding binding;

        public ViewHolder(@NonNull SelectionItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
