/*
 * Shows each string of a city-name array as one row in a RecyclerView, inflating one row layout
 * per holder and binding its text view through ButterKnife. Binding sets the row text and attaches
 * a HotCityClickListener that gets this adapter and the row position, so click handling lives in
 * that listener.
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

public class HotCityRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    String[] cityNames;

    public HotCityRecyclerViewAdapter(Context context, String[] cityNames){
        this.context = context ;
        this.cityNames = cityNames ;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_city_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ItemViewHolder){
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder ;
            // The position indexes the array directly and stays in range because getItemCount
            // reports the array length.
            itemViewHolder.tv_hot_city.setText(cityNames[position]);
            // A new listener is made on every bind, so a recycled row's text view carries the
            // position it was last bound to.
            itemViewHolder.tv_hot_city.setOnClickListener(new HotCityClickListener(this,position));
        }
    }

    @Override
    public int getItemCount() {
        return cityNames.length;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(value = R.id.tv_hot_city)
        TextView tv_hot_city ;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView) ;
        }
    }

}
