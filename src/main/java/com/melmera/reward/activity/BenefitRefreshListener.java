/*
 * Turns two refresh-layout callbacks into paging of the benefit list, working only on state held
 * by BenefitActivity. The single-argument b resets pageNumber to 1, empties benefitList and
 * reloads. The single-argument a advances pageNumber and loads again unless the list already shows
 * that no further page exists. The end-of-data test assumes benefitList holds every page loaded so
 * far, and the remaining callbacks do nothing.
 */
package com.melmera.reward.activity;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.l;
import com.scwang.smartrefresh.layout.c.c;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 活动及权益（BenefitActivity）列表：下拉重新取第一页，上拉取下一页（上一页不满一页时，或"关注优先"时，没有更多）
 */
public class BenefitRefreshListener implements c {

    private BenefitActivity activity;

    public BenefitRefreshListener(BenefitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(l refreshLayout) {
        // Clearing before loading keeps old rows off screen and keeps benefitList's size in step
        // with page 1 for the next end-of-data test.
        activity.pageNumber = 1;
        activity.benefitList.clear();
        activity.benefitAdapter.notifyDataSetChanged();
        activity.loadBenefitList(activity.sortField);
        refreshLayout.A(true);
    }

    @Override
    public void a(l refreshLayout) {
        // A page shorter than pageSize ends paging. With a pageSize of 10 on page 2, 17 loaded
        // items is under 20, so no request is made. When attentionMode is set this branch is
        // always taken, so that list never pages.
        if (activity.attentionMode || activity.benefitList.size() < activity.pageNumber * activity.pageSize) {
            refreshLayout.A();
            return;
        }
        // The page number is incremented first so the next list request built from activity state
        // asks for the following page.
        activity.pageNumber++;
        activity.loadBenefitList(activity.sortField);
        refreshLayout.z(true);
    }

    @Override
    public void a(l refreshLayout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public void a(h header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void b(h header, float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void a(h header, int headerHeight, int extendHeight) {
    }

    @Override
    public void b(h header, int headerHeight, int extendHeight) {
    }

    @Override
    public void a(h header, boolean success) {
    }

    @Override
    public void a(i footer, float percent, int offset, int footerHeight, int extendHeight) {
    }

    @Override
    public void b(i footer, float percent, int offset, int footerHeight, int extendHeight) {
    }

    @Override
    public void a(i footer, int footerHeight, int extendHeight) {
    }

    @Override
    public void b(i footer, int footerHeight, int extendHeight) {
    }

    @Override
    public void a(i footer, boolean success) {
    }
}
