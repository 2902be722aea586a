/*
 * Shows saved collections as cards. Each card loads its cover through Glide, picks an icon by the
 * item's source string, and shows the label only when the item isn't up to date. A tap opens
 * InfoTVActivity or InfoActivity, chosen by DeviceManager.isTv(), with the item's video id. The
 * adapter uses the list it is given directly, so addItems and setItems change what is shown but
 * leave notifying the RecyclerView to the caller.
 */
package com.zalvolio.video.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalvolio.video.R;
import com.zalvolio.video.activity.InfoActivity;
import com.zalvolio.video.activity.InfoTVActivity;
import com.zalvolio.video.bean.Collection;
import com.zalvolio.video.bean.GlideApp;
import com.zalvolio.video.bean.GlideRequest;
import com.zalvolio.video.manager.DeviceManager;

import java.util.List;

public class CollectionItemAdapter extends RecyclerView.Adapter<CollectionItemAdapter.ViewHolder> {
    private List<Collection> items;

    public CollectionItemAdapter(List<Collection> items) {
        this.items = items;
    }

    public void addItems(List<Collection> list) {
        items.addAll(list);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int pos) {
        // Derives the id from the item's hashCode, or the position for a null entry; RecyclerView
        // uses it only when stable ids are enabled.
        return items.get(pos) != null ? items.get(pos).hashCode() : pos;
    }

    public List<Collection> getItems() {
        return items;
    }

    public void setItems(List<Collection> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Collection item = items.get(position);

        GlideRequest<Drawable> request = GlideApp.with(holder.itemView.getContext())
                .asDrawable()
                .load(item.getCover())
                .placeholder(R.drawable.loading);
        // Covers skip the memory cache but use the disk cache for both the source and the resized
        // image. dontAnimate avoids a fade when a recycled view gets a new cover.
        request.skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .dontAnimate()
                .into(holder.poster);
        int icon;
        // Any source not listed, including tencent, gets the tencent icon. A null source throws
        // here, because a switch on a String calls its hashCode.
        switch (item.getSource()) {
            case "mgtv":
                icon = R.drawable.mgtv;
                break;
            case "iqiyi":
                icon =  R.drawable.iqiyi;
                break;
            case "youku":
                icon =  R.drawable.youku;
                break;
            case "bilibili":
                icon =  R.drawable.bilibili;
                break;
            case "tencent":
            default:
                icon = R.drawable.tencent;
        }
        holder.header.setImageResource(icon);
        holder.label.setVisibility(item.isUptodate() ? View.INVISIBLE : View.VISIBLE);
        holder.videoTitle.setText(item.getName());
    }

    @Override
    public CollectionItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The phone layout is used only when DeviceManager.isPhone() is true; every other device
        // gets the TV layout.
        ViewHolder holder = new CollectionItemAdapter.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        DeviceManager.isPhone() ?
                                R.layout.layout_item_collection :
                                R.layout.layout_item_collection_tv
                        , parent, false)
        );
        // The listener is set once per holder and looks up the position at tap time, so a recycled
        // holder opens the item bound to it now, not the one bound at creation.
        holder.cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int index = holder.getAbsoluteAdapterPosition();
                // A tap while the list is being updated has no position yet and opens nothing.
                if (index == RecyclerView.NO_POSITION)
                    return;
                String id = items.get(index).getVideoId();
                Intent intent = new Intent(holder.itemView.getContext(),
                        DeviceManager.isTv() ? InfoTVActivity.class : InfoActivity.class);
                intent.putExtra("videoId", id);
                holder.itemView.getContext().startActivity(intent);
            }
        });
        return holder;
    }

    public interface OnFinishListener{
        void onFinish();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView header;
        TextView videoTitle;
        ImageView poster;
        LinearLayout cell;
        View label;

        public ViewHolder(View itemView) {
            super(itemView);
            this.header = itemView.findViewById(R.id.header);
            this.poster = itemView.findViewById(R.id.poster);
            this.videoTitle = itemView.findViewById(R.id.title);
            this.cell = itemView.findViewById(R.id.main);
            this.label = itemView.findViewById(R.id.label);
        }
    }
}
