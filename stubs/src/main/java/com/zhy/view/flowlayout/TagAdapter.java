// Stand-in for zhy's tag adapter (com.zhy.view.flowlayout.TagAdapter): gives a TagFlowLayout one view per item
// of the caller's list (kept by reference, so notifyDataChanged shows later changes) and hears about selection.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {

    private final List<T> datas;
    private final Set<Integer> checkedPositions = new HashSet<>();
    private TagFlowLayout flowLayout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** 数据变化后重新生成标签 */
    public void notifyDataChanged() {
        if (flowLayout != null) {
            flowLayout.onChanged();
        }
    }

    /** 预先选中的位置 */
    public void setSelectedList(int... positions) {
        checkedPositions.clear();
        for (int position : positions) {
            checkedPositions.add(position);
        }
        notifyDataChanged();
    }

    public void onSelected(int position, View view) {
    }

    public void unSelected(int position, View view) {
    }

    int getCount() {
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    Set<Integer> getPreCheckedList() {
        return checkedPositions;
    }

    void setFlowLayout(TagFlowLayout flowLayout) {
        this.flowLayout = flowLayout;
    }
}
