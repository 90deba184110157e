/*
 * Holds a list of categories that reuse ClassifyBean's GoodsCategorysBean unchanged: id, name and
 * a mutable select flag.
 */
package com.melmera.reward.bean;

import java.util.List;

public class GoodsCategoryBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean extends ClassifyBean.ResultBean.GoodsCategorysBean {
    }
}
