/*
 * Lists discovered devices for the user to pick. addDevice and updateDevice replace the matching
 * entry in place or append a new one, removeDevice drops it, and each sends a RecyclerView
 * notification for just the rows that changed. A tap passes the tapped Device to the click
 * listener. Rows show the friendly name and manufacturer, with placeholder labels when either is
 * missing.
 */
package com.zalvolio.video.adapter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvolio.video.R;
import com.zalvolio.video.tool.net.Cast;

import java.util.ArrayList;
import java.util.List;

import device.Device;
import device.DeviceDetails;

/**
 * A row is highlighted when its prepare() equals that of Cast.getDevice(). Entries are matched by prepare()
 * when added, replaced or removed.
 */
public class DLNAItemAdapter extends RecyclerView.Adapter<DLNAItemAdapter.ViewHolder> {
    private List<Device<?, ?, ?>> items;
    private OnItemClickListener onItemClickListener;

    private OnLoadListener onLoadingListener;

    /**
     * An index kept apart from the highlight: setCurrent redraws the old and new rows, but
     * onBindViewHolder picks the highlighted row by Cast.getDevice(), not by this value.
     */
    int current;
    public int getCurrent(){
        return current;
    }

    public void setOnDismissListener(@Nullable DialogInterface.OnCancelListener onCancelListener){

    }

    public DLNAItemAdapter() {
        items = new ArrayList<>();
        this.onItemClickListener = null;
    }

    public List<Device<?, ?, ?>> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int pos) {
        return super.getItemId(pos);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void addDevice(Device<?, ?, ?> device){
        for(int i = 0; i < items.size(); i++) {
            Device<?, ?, ?> listed = items.get(i);
            try {
                // If prepare() throws for a listed entry, that entry is skipped. If it throws for
                // the new device, no entry matches and the device is appended.
                if(listed.prepare().equals(device.prepare())) {
                    items.set(i, device);
                    notifyItemChanged(i);
                    return;
                }
            } catch (Exception ignored) {

            }
        }
        // The new device lands at the old size; with 3 devices listed it becomes position 3.
        items.add(device);
        notifyItemInserted(items.size() - 1);
        notifyItemChanged(items.size() - 1);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setCurrent(int current) {
        // The old row is notified before the field changes and the new row after, so both are
        // redrawn; setting the same index does nothing.
        if(current == this.current) return;
        notifyItemChanged(this.current);
        this.current = current;
        notifyItemChanged(current);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void removeDevice(Device<?, ?, ?> device){
        for(int i = 0; i < items.size(); i++) {
            Device<?, ?, ?> listed = items.get(i);
            try {
                if(listed.prepare().equals(device.prepare())) {
                    // After removing index i, the rows from i onward shift down by one. With 5
                    // devices, removing index 1 redraws the 3 rows now at positions 1 to 3. If no
                    // entry matches, nothing changes.
                    items.remove(i);
                    notifyItemRemoved(i);
                    notifyItemRangeChanged(i, items.size() - i);
                    return;
                }
            } catch (Exception ignored) {

            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    public void updateDevice(Device<?, ?, ?> device) {
        boolean found = false;
        for(int i = 0; i < items.size(); i++) {
            Device<?, ?, ?> listed = items.get(i);
            // Unlike addDevice and removeDevice, an exception from prepare() here is not caught
            // and ends the update.
            if(listed.prepare().equals(device.prepare())) {
                items.set(i, device);
                notifyItemChanged(i);
                found = true;
                break;
            }
        }
        if(!found){
            items.add(device);
            notifyItemInserted(items.size() - 1);
            notifyItemChanged(items.size() - 1);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLoadingListener(OnLoadListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
    }

    @SuppressLint({"ResourceAsColor", "NotifyDataSetChanged"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,  @SuppressLint("RecyclerView") int position) {
        final Device<?, ?, ?> item = items.get(position);
        // With no cast device set, every row gets the plain background.
        if(Cast.getDevice() != null) {
            if(item.prepare().equals(Cast.getDevice().prepare())) {
                holder.itemLayout.setBackgroundResource(R.drawable.dialog_item_background_selected);
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.dialog_item_background);
            }
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.dialog_item_background);
        }
        DeviceDetails info = item.getDetails();
        String s = info.getFriendlyName();
        // A null or empty friendly name or manufacturer shows a fixed placeholder label instead.
        if(s==null||s.isEmpty())s="未知设备";
        holder.friendName.setText(s);
        s = info.getManufacturerDetails().getManufacturer();
        if(s==null||s.isEmpty())s="未知";
        holder.manufacture.setText(s);

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_dlna, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The position is read at tap time, so a recycled holder reports the device bound to it
        // now.
        viewHolder.itemView.setOnClickListener(view1 -> {
            final int position = viewHolder.getAbsoluteAdapterPosition();
            // A row being removed or animated has no position; the tap is dropped.
            if(position == RecyclerView.NO_POSITION) return;
            if(onItemClickListener != null) onItemClickListener.onClick(items.get(position));
        });


        return viewHolder;
    }

    boolean scrollToPosition = false;
    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public interface OnItemClickListener {
        void onClick(Device<?, ?, ?> device);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView friendName;
        TextView manufacture;
        LinearLayout itemLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            // Rows are made focusable so they can be reached with a D-pad or keyboard.
            itemView.setFocusable(true);
            this.friendName = itemView.findViewById(R.id.friend_name);
            this.manufacture = itemView.findViewById(R.id.manufacture);
            this.itemLayout = itemView.findViewById(R.id.item_layout);
        }
    }

    public interface OnLoadListener {
        void onFinish(ViewHolder holder);
    }

}
