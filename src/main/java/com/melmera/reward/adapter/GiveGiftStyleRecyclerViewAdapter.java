/*
 * Shows a list of gift styles, each as a label and an icon, and highlights the styles whose bean
 * reports itself selected. All rows use one layout and one holder type. onBindViewHolder fills a
 * row from the GiveGiftStyleBean at its position and passes taps on the row, with that position,
 * to a StyleClickListener. Selection is read from the beans at bind time, so a changed selection
 * shows only once the affected rows are bound again.
 */
package com.melmera.reward.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmera.reward.R;
import com.melmera.reward.bean.GiveGiftStyleBean;

import java.util.ArrayList;
import java.util.List;

public class GiveGiftStyleRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private final int viewTypeFirst = 1;
	private final int viewTypeSecond = 2;
	private Context context;
	private List<GiveGiftStyleBean> styles;
	/**
	 * Starts at -1 and changes only through setSelectedPosition; onBindViewHolder decides
	 * highlighting from each bean's isSelected.
	 */
	private int selectedPosition = -1;
	private StyleClickListener listener;

	public GiveGiftStyleRecyclerViewAdapter(Context context, List styles) {
		this.styles = new ArrayList<>();
		this.context = context;
		// Keeps the caller's list object, replacing the empty list created above.
		this.styles = styles;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View rightView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_give_gift_style, parent, false);
		return new RightViewHolder(rightView);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// onCreateViewHolder only creates RightViewHolder, so this check passes for every holder.
		if (holder instanceof RightViewHolder) {
			RightViewHolder rightViewHolder = (RightViewHolder) holder;
			rightViewHolder.style_text.setText(styles.get(position).getStyleName());
			rightViewHolder.style_icon.setImageResource(styles.get(position).getDrawableId());

			rightViewHolder.rl_root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onStyleClick(v, position);
					}
				}
			});

			// Selected rows get the ff5200 background with white text and, from Lollipop on, a
			// root elevation of 12 pixels. Unselected rows reset all three, because a recycled
			// holder may still carry the selected look.
			if (styles.get(position).isSelected()) {
				rightViewHolder.style_text.setBackgroundColor(context.getResources().getColor(R.color.ff5200));
				rightViewHolder.style_text.setTextColor(context.getResources().getColor(R.color.white));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) rightViewHolder.rl_root.setElevation(12);
			} else {
				rightViewHolder.style_text.setBackgroundColor(context.getResources().getColor(R.color.white));
				rightViewHolder.style_text.setTextColor(context.getResources().getColor(R.color.titleColor));
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) rightViewHolder.rl_root.setElevation(0);
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		return viewTypeSecond;
	}

	@Override
	public int getItemCount() {
		return styles.size();
	}

	class RightViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.rl_root) RelativeLayout rl_root;
		@BindView(R.id.style_text) TextView style_text;
		@BindView(R.id.style_icon) ImageView style_icon;

		public RightViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	public void setOnStyleClickListener(StyleClickListener l) {
		this.listener = l;
	}

	/**
	 * position is the adapter position captured when the tapped row was bound, and it indexes into
	 * the styles list.
	 */
	public interface StyleClickListener {
		void onStyleClick(View view, int position);
	}
}
