/*
 * Binds a list of strings to layout_item_name rows and forwards a click on a row to an optional
 * listener, passing that row's name. The list is held by reference, so the caller owns it and must
 * notify the adapter after changing it.
 */
package com.zalvolio.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvolio.video.R;

import java.util.List;

/**
 * Names as chips (InfoDialog's and DoubanInfoDialog's directors and actors); a click reports the
 * name.
 */
public class NameAdapter extends RecyclerView.Adapter<NameAdapter.ViewHolder> {
    private final List<String> names;
    /**
     * Null until set; clicks made before then do nothing.
     */
    private OnItemClickListener onItemClickListener = null;

    public interface OnItemClickListener {
        void onClick(String name);
    }

    public NameAdapter(List<String> names) {
        this.names = names;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The name is captured at bind time, so a click reports the text the row showed when it
        // was last bound.
        String name = names.get(position);
        holder.name.setText(name);
        holder.name.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onClick(name);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_name, parent, false));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // layout_item_name must contain a TextView with id name, or binding fails on a null
            // view.
            name = itemView.findViewById(R.id.name);
        }
    }
}
