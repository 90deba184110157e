/*
 * Shows goods categories as text tabs and highlights the ones whose select flag is set. Every row
 * uses the item_classify layout. onBindViewHolder sets the name, styles it from the category's
 * select flag and sizes the underline to the text width. A tap notifies the listener and then
 * moves the select flag to the tapped category, so the next bind draws it highlighted.
 */
package com.melmera.reward.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;
import com.melmera.reward.bean.ClassifyBean;

import java.util.ArrayList;
import java.util.List;

public class ClassifyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private final int emptyViewType =1;
    private final int itemViewType =2;
    private List<ClassifyBean.ResultBean.GoodsCategorysBean>  categories=new ArrayList<>();

    /**
     * Keeps the caller's category list itself, so the select flags stored on its elements are
     * shared with the caller.
     */
    public ClassifyRecyclerViewAdapter(Context context, List categories) {
        this.context = context;
        this.categories=categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify, parent, false);
        return new ClassifyRecyclerViewAdapter.RightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ClassifyRecyclerViewAdapter.RightViewHolder) {
            final RightViewHolder holder = (RightViewHolder) viewHolder;
            holder.classify_text.setText(categories.get(position).getName());

            holder.classify_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before the select flags change, so inside onItemClick
                    // the previously selected category still has its flag set.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                    // Clearing every flag before setting one leaves only the tapped category
                    // selected.
                    for (ClassifyBean.ResultBean.GoodsCategorysBean category : categories) {
                        category.setSelect(false);
                    }
                    categories.get(position).setSelect(true);
                }
            });

            if (categories.get(position).isSelect()){
                // Selected tabs use titleColor at 20 sp with fake bold and a visible underline;
                // others use subheadColor at 15 sp with the underline INVISIBLE, which keeps its
                // space in the layout.
                holder.classify_text.setTextColor(context.getResources().getColor(R.color.titleColor));
                holder.classify_text.setTextSize(20);
                holder.classify_text.getPaint().setFakeBoldText(true);
                holder.line.setVisibility(View.VISIBLE);
            }else{
                holder.classify_text.setTextColor(context.getResources().getColor(R.color.subheadColor));
                holder.classify_text.setTextSize(15);
                holder.classify_text.getPaint().setFakeBoldText(false);
                holder.line.setVisibility(View.INVISIBLE);
            }

            // 下划线宽度与文字宽度一致
            holder.classify_text.measure(0, 0);
            // measure(0, 0) passes an unspecified spec, so the text is measured at its natural
            // width. It runs after the size and bold styling so the underline matches the text as
            // now styled. The cast requires line to sit in a RelativeLayout.
            RelativeLayout.LayoutParams relLayParam1 = (RelativeLayout.LayoutParams) holder.line.getLayoutParams();
            relLayParam1.width = holder.classify_text.getMeasuredWidth();
            holder.line.setLayoutParams(relLayParam1);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        return categories.size();

    }


    public void setOnItemClickListener(ClassifyItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private ClassifyItemClickListener itemClickListener;

    public interface ClassifyItemClickListener {
        void onItemClick(View v, int position);

    }

    /**
     * 右侧文字列表ViewHolder
     */
    class RightViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.classify_text)
        TextView classify_text;
        @BindView(R.id.line)
        View line;

        public RightViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
