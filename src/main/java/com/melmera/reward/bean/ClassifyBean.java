/*
 * Holds a list response of category groups: each result has a typeId and its goodsCategorys, each
 * category with id, name and a select flag. Only select is mutable, so selection state lives on
 * these objects.
 */
package com.melmera.reward.bean;

import java.util.List;

public class ClassifyBean {

    private boolean success;
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private int typeId;
        private List<GoodsCategorysBean> goodsCategorys;

        public int getTypeId() {
            return typeId;
        }

        public List<GoodsCategorysBean> getGoodsCategorys() {
            return goodsCategorys;
        }

        public static class GoodsCategorysBean {

            private int id;
            private String name;
            /**
             * select starts false and changes only through setSelect; GoodsCategoryBean.ResultBean
             * inherits it.
             */
            private boolean select;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
