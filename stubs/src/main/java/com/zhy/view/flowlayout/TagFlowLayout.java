// Stand-in for zhy's TagFlowLayout (com.zhy.view.flowlayout.TagFlowLayout): a FlowLayout filled from a TagAdapter.
// A tap on a tag toggles its selection (at most setMaxSelectCount tags, -1 = no limit, 1 = the new one replaces
// the old one), tells the adapter (onSelected / unSelected, the view's selected state follows) and then reports
// the tap to the OnTagClickListener.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;
    private int maxSelectCount = -1;
    private final Set<Integer> selectedPositions = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    /**
     * maxSelectCount stays -1 unless setMaxSelectCount is called, because this stub reads no
     * attributes; zhy's TagFlowLayout takes the limit from the max_select attribute.
     */
    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.setFlowLayout(this);
        onChanged();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
    }

    /** 按适配器当前的数据重新生成全部标签 */
    @SuppressWarnings("unchecked")
    void onChanged() {
        removeAllViews();
        selectedPositions.clear();
        Set<Integer> preChecked = adapter.getPreCheckedList();
        for (int position = 0; position < adapter.getCount(); position++) {
            final View tagView = adapter.getView(this, position, adapter.getItem(position));
            final int tagPosition = position;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClicked(tagView, tagPosition);
                }
            });
            // The adapter's view is added directly and selection is shown with setSelected, so
            // state_selected selectors react. zhy's TagFlowLayout wraps each tag in a checkable
            // TagView and shows selection as the checked state.
            addView(tagView);
            if (preChecked.contains(position)) {
                select(tagView, position);
            }
        }
    }

    private void onTagClicked(View tagView, int position) {
        if (selectedPositions.contains(position)) {
            unselect(tagView, position);
        } else if (maxSelectCount == 1 && selectedPositions.size() == 1) {
            int old = selectedPositions.iterator().next();
            unselect(getChildAt(old), old);
            select(tagView, position);
        } else if (maxSelectCount < 0 || selectedPositions.size() < maxSelectCount) {
            select(tagView, position);
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tagView, position, this);
        }
    }

    private void select(View tagView, int position) {
        selectedPositions.add(position);
        tagView.setSelected(true);
        adapter.onSelected(position, tagView);
    }

    private void unselect(View tagView, int position) {
        selectedPositions.remove(position);
        tagView.setSelected(false);
        adapter.unSelected(position, tagView);
    }
}
