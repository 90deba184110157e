/*
 * Lists followed cards as an icon and a name, with a delete marker whose visibility follows one
 * adapter-wide mode flag. Each bind loads the icon through Glide and shows bg_error if loading
 * fails. It also forwards taps on the row container to the listener. setDeleteMode only stores the
 * flag, so rows change only when the caller rebinds them, for example by notifying the adapter.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melmera.reward.R;
import com.melmera.reward.bean.HomeAttention;
import com.melmera.reward.utils.ApiUrls;

import java.util.ArrayList;
import java.util.List;

public class AttentionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<HomeAttention.ResultBean> items = new ArrayList<>();
    /**
     * Read on every bind; false until setDeleteMode is called.
     */
    private boolean deleteMode;
    private AttentionItemClickListener clickListener;

    public AttentionRecyclerViewAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public void setDeleteMode(boolean b) {
        this.deleteMode = b;
    }

    public void setClickListener(AttentionItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_attention_item, parent, false);
        ImageViewHolder viewHolder = new ImageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ImageViewHolder) {
            ImageViewHolder holder = (ImageViewHolder) viewHolder;
            // The image URL is ApiUrls.IMAGE_BASE_URL followed directly by the item's icon path,
            // with nothing inserted between them.
            Glide.with(context).load(ApiUrls.IMAGE_BASE_URL + items.get(position).getIconPath())
                .error(R.drawable.bg_error)
                .into(holder.image);
            holder.name.setText(items.get(position).getCardName());
            if (deleteMode) {
                holder.delete_attention.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
                // shift when the mode toggles.
                holder.delete_attention.setVisibility(View.INVISIBLE);
            }
            // Only the container gets a listener here; delete_attention gets none in this adapter.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll)
        LinearLayout ll;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.delete_attention)
        ImageView delete_attention;

        public ImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface AttentionItemClickListener {

        void onItemClick(View view, int position);
    }
}
