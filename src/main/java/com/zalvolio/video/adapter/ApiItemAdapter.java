/*
 * Lists the analysis APIs in a dialog. refresh replaces the rows, and the row whose key equals
 * currentApi gets the selected background. A tap makes that row's key current and passes the key
 * and the dialog to the click listener. Each row shows type, name, a colored quality label and a
 * fast marker. The load listener is called when the adapter attaches to a RecyclerView and once
 * more when the first row view attaches, so it can run twice.
 */
package com.zalvolio.video.adapter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvolio.video.R;
import com.zalvolio.video.tool.net.AnalysisTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ApiItemAdapter extends RecyclerView.Adapter<ApiItemAdapter.ViewHolder> {

    private List<AnalysisTool.Api> apis;
    public interface OnItemClickListener {
        void onClick(String key, AlertDialog dialog);
    }

    private OnLoadListener onLoadingListener;
    public interface OnLoadListener {
        void onFinish();
    }

    /**
     * Starts as a placeholder key; unless some API has this key, no row is drawn selected before
     * setCurrentApi is called.
     */
    private String currentApi = "###";
    private final AlertDialog dialog;
    private OnItemClickListener onItemClickListener = null;
    /**
     * Linear search by key; returns 0 both when the first API is current and when no key matches,
     * including when the list is empty.
     */
    public int getCurrent(){
        for(int i = 0; i < apis.size(); i++) {
            if(apis.get(i).getKey().equals(currentApi)) {
                return i;
            }
        }
        return 0;
    }

    public ApiItemAdapter(AlertDialog dialog) {
        this.dialog = dialog;
        apis = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return apis.size();
    }

    @Override
    public long getItemId(int pos) {
        return super.getItemId(pos);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if(onLoadingListener != null) onLoadingListener.onFinish();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refresh(List<AnalysisTool.Api> apis) {
        // The adapter keeps its own list and copies the given entries into it, so later changes to
        // the caller's list don't show until the next refresh.
        this.apis.clear();
        this.apis.addAll(apis);
        this.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCurrentApi(String api) {
        // Every row is redrawn because the position of the previously selected row isn't tracked.
        currentApi = api;
        this.notifyDataSetChanged();
    }

    public void setOnDismissListener(@Nullable DialogInterface.OnCancelListener onCancelListener){

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLoadingListener(OnLoadListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    /**
     * Indexed by the API's quality level, from 0 for unknown up to 9 for the highest.
     */
    private final List<String> qualities = Arrays.asList(
            "未知",
            "270P 流畅",
            "320P 普清",
            "480P 标清",
            "640P 高清",
            "720P 超清",
            "1080P 蓝光",
            "2K 蓝光HDR",
            "4K 蓝光HDR",
            "8K 蓝光HDR+"
    );

    public void setQuality(TextView textView, int quality) {
        // Out-of-range levels are clamped: 12 shows the last label and -3 shows the first. Levels
        // 5, 6 and 7 to 9 each get their own color, and every other level gets the low color.
        if(quality > qualities.size() - 1) quality = qualities.size() - 1;
        if(quality < 0) quality = 0;
        int colorId;
        switch (quality) {
            case 5:
                colorId = R.color.color_720;
                break;
            case 6:
                colorId = R.color.color_1080;
                break;
            case 7:
            case 8:
            case 9:
                colorId = R.color.color_4k;
                break;
            default:
                colorId = R.color.color_low;
        }
        textView.setText(qualities.get(quality));
        // PorterDuff SRC mode paints the background drawable entirely in the chosen color.
        textView.getBackground().setColorFilter(textView.getContext().getResources().getColor(colorId), PorterDuff.Mode.SRC);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final AnalysisTool.Api api = apis.get(position);

        if (api.getKey().equals(currentApi)) {
            holder.itemLayout.setBackgroundResource(R.drawable.dialog_item_background_selected);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.dialog_item_background);
        }

        holder.apiType.setText(api.getType());
        holder.apiName.setText(api.getName());
        setQuality(holder.apiQuality, api.getQuality());
        if(api.isFast()) {
            holder.fastView.setVisibility(View.VISIBLE);
        } else {
            holder.fastView.setVisibility(View.INVISIBLE);
        }
        holder.itemLayout.setOnClickListener(view -> {
            // A tap only updates the key here and does not redraw the rows; the listener gets the
            // new key and the dialog passed to the constructor.
            currentApi = api.getKey();
            if(onItemClickListener != null) onItemClickListener.onClick(currentApi, dialog);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_api_dialog, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // When focus lands on the row view, for example from a remote or keyboard, it is passed to
        // the inner layout that holds the click handler.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if(hasFocus) {
                holder.itemLayout.requestFocus();
            }
        });
        return holder;
    }

    /**
     * Guards the load listener so the attach callback calls it only for the first row view
     * attached.
     */
    boolean scrollToPosition = false;
    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (onLoadingListener != null && !scrollToPosition) {
            scrollToPosition = true;
            onLoadingListener.onFinish();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView apiName;
        TextView apiType;
        TextView apiQuality;
        View fastView;
        LinearLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setFocusable(true);
            this.apiType = itemView.findViewById(R.id.api_type);
            this.apiName = itemView.findViewById(R.id.api_name);
            this.apiQuality = itemView.findViewById(R.id.api_quality);
            this.itemLayout = itemView.findViewById(R.id.item_layout);
            this.fastView = itemView.findViewById(R.id.is_fast);
        }
    }
}
