/*
 * Shows search history strings in a RecyclerView followed by one extra row for clearing the
 * history, and forwards clicks from both row kinds to a single SearchItemClickListener.
 * getItemCount adds one to the history size, and getItemViewType marks the position equal to that
 * size as the delete type, which onCreateViewHolder inflates into DeleteViewHolder; every other
 * position gets an ItemViewHolder bound to historyList.get(position). A listener can tell the
 * clear row from an item's delete button by the position, which equals the history size only for
 * the clear row.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;

import java.util.ArrayList;

public class SearchRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private final int deleteViewType = 2;
    private final int itemViewType = 3;
    private ArrayList<String> historyList = new ArrayList<>();
    /**
     * Null until setListener is called; clicks made before that are ignored.
     */
    private SearchItemClickListener listener = null;

    public void setListener(SearchItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Stores the caller's list itself, so item text and row count come from it on each call.
     */
    public SearchRecyclerViewAdapter(Context context, ArrayList<String> historyList) {
        this.context = context;
        this.historyList = historyList;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == deleteViewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_item_delete, parent, false);
            return new DeleteViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_item, parent, false);
            return new ItemViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.history_search_item.setText(historyList.get(position));
            // Only the item's delete view is clickable here; the callback gets the position
            // captured at bind time.
            itemViewHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                }
            });


        } else if (holder instanceof DeleteViewHolder) {
            DeleteViewHolder deleteViewHolder = (DeleteViewHolder) holder;

            deleteViewHolder.delete_search_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, position);
                    }
                }
            });


        }
    }

    @Override
    public int getItemCount() {

        // With an empty history the count is 1, and that single row at position 0 is the clear
        // row; e.g. 3 entries give 4 rows with the clear row at position 3.
        return historyList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // the last row clears the whole history
        if (position == historyList.size()) {
            return deleteViewType;
        } else {
            return itemViewType;
        }
    }

    class DeleteViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delete_search_item)
        TextView delete_search_item;

        public DeleteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.history_search_item)
        TextView history_search_item;
        @BindView(R.id.delete)
        TextView delete;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    public interface SearchItemClickListener {
        void onItemClick(View view, int position);
    }
}
