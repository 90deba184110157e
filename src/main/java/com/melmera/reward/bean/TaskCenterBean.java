/*
 * Holds a response as nested plain data: a success flag wraps a ResultBean, which pairs one
 * UserScoreInfoBean of score and experience totals with a List of UserTaskListBean entries, one
 * per task. Data is reached only downward through getters, from getResult to getUserScoreInfo or
 * getUserTaskList, and each level may be null until set. No method computes or checks anything;
 * every accessor reads or writes a single field, so any rule linking totals, counts or task states
 * is kept by the code that fills or reads these objects.
 */
package com.melmera.reward.bean;

import java.io.Serializable;
import java.util.List;

public class TaskCenterBean implements Serializable {

    /**
     * success : true
     * result : {"userScoreInfo":{"scoreTotalGet":500,"scoreTotalUse":0,"scoreRemain":500,"expTotal":2600,"levelName":"陆"},"userTaskList":[{"id":12,"taskType":1,"scoreType":1,"cycleType":0,"taskName":"完善手机号","scoreNum":20,"expNum":200,"createTime":"2018-04-25 16:59:04","parentTaskId":11,"status":1,"toFinishPage":0},{"id":1,"taskType":1,"scoreType":1,"cycleType":0,"taskName":"日常登录","scoreNum":5,"expNum":10,"createTime":"2018-04-25 16:59:04","parentTaskId":1,"status":1,"toFinishPage":5},{"id":10,"taskType":1,"scoreType":2,"cycleType":0,"taskName":"查看成就","scoreNum":5,"expNum":10,"createTime":"2018-04-25 16:59:04","parentTaskId":10,"status":1,"toFinishPage":5},{"id":11,"taskType":1,"scoreType":3,"cycleType":0,"taskName":"完善邮箱","scoreNum":20,"expNum":200,"createTime":"2018-04-25 16:59:04","parentTaskId":11,"status":1,"toFinishPage":0},{"id":2,"taskType":1,"scoreType":10,"cycleType":0,"taskName":"签到","scoreNum":5,"expNum":10,"createTime":"2018-04-25 16:59:04","parentTaskId":2,"status":1,"toFinishPage":5},{"id":3,"taskType":1,"scoreType":11,"cycleType":1,"isContinue":0,"cycleTimeNum":5,"cycleTimeUnit":1,"taskName":"添加产品","scoreNum":60,"expNum":0,"needOperNum":5,"maxCompleteNum":1,"createTime":"2018-04-25 16:59:04","isMessage":1,"parentTaskId":3,"status":1,"toFinishPage":0},{"id":4,"taskType":1,"scoreType":12,"cycleType":1,"isContinue":0,"cycleTimeNum":5,"cycleTimeUnit":1,"taskName":"刷新产品","scoreNum":10,"expNum":0,"needOperNum":5,"maxCompleteNum":1,"createTime":"2018-04-25 16:59:04","isMessage":1,"parentTaskId":4,"status":1,"toFinishPage":2},{"id":5,"taskType":1,"scoreType":13,"cycleType":1,"isContinue":0,"cycleTimeNum":5,"cycleTimeUnit":1,"taskName":"转入产品","scoreNum":60,"expNum":0,"needOperNum":5,"maxCompleteNum":1,"createTime":"2018-04-25 16:59:04","isMessage":1,"parentTaskId":5,"status":1,"toFinishPage":3},{"id":6,"taskType":1,"scoreType":14,"cycleType":1,"isContinue":0,"cycleTimeNum":5,"cycleTimeUnit":1,"taskName":"从产品兑换","scoreNum":50,"expNum":0,"needOperNum":5,"maxCompleteNum":1,"createTime":"2018-04-25 16:59:04","isMessage":1,"parentTaskId":6,"status":1,"toFinishPage":3},{"id":7,"taskType":1,"scoreType":15,"cycleType":1,"isContinue":0,"cycleTimeNum":1,"cycleTimeUnit":3,"taskName":"消费记录","scoreNum":5,"expNum":0,"needOperNum":1,"maxCompleteNum":1,"createTime":"2018-04-25 16:59:04","isMessage":1,"parentTaskId":7,"status":1,"toFinishPage":2},{"id":8,"taskType":1,"scoreType":16,"cycleType":1,"isContinue":0,"cycleTimeNum":1,"cycleTimeUnit":3,"taskName":"添加到首页","scoreNum":5,"expNum":0,"needOperNum":1,"maxCompleteNum":1,"createTime":"2018-04-25 16:59:04","isMessage":1,"parentTaskId":8,"status":1,"toFinishPage":2},{"id":9,"taskType":1,"scoreType":17,"cycleType":1,"isContinue":0,"cycleTimeNum":1,"cycleTimeUnit":3,"taskName":"权益提醒","scoreNum":8,"expNum":0,"needOperNum":1,"maxCompleteNum":1,"createTime":"2018-04-25 16:59:04","parentTaskId":9,"status":1,"toFinishPage":0}]}
     */

    private boolean success;
    /**
     * result is null until set, so getResult().getUserScoreInfo() throws NullPointerException when
     * no result was stored; check each level in turn.
     */
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the stored ResultBean itself, so changes made through it are seen by every holder of
     * this TaskCenterBean.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested, so score info and the task list can be built and serialized without an
     * enclosing TaskCenterBean.
     */
    public static class ResultBean implements Serializable {
        /**
         * userScoreInfo : {"scoreTotalGet":500,"scoreTotalUse":0,"scoreRemain":500,"expTotal":2600,"levelName":"陆"}
         * userTaskList : [{"id":12,"taskType":1,"scoreType":1,"cycleType":0,"taskName":"完善手机号","scoreNum":20,"expNum":200,"createTime":"2018-04-25 16:59:04","parentTaskId":11,"status":1,"toFinishPage":0},{"id":1,"taskType":1,"scoreType":1,"cycleType":0,"taskName":"日常登录","scoreNum":5,"expNum":10,"createTime":"2018-04-25 16:59:04","parentTaskId":1,"status":1,"toFinishPage":5},{"id":10,"taskType":1,"scoreType":2,"cycleType":0,"taskName":"查看成就","scoreNum":5,"expNum":10,"createTime":"2018-04-25 16:59:04","parentTaskId":10,"status":1,"toFinishPage":5},{"id":11,"taskType":1,"scoreType":3,"cycleType":0,"taskName":"完善邮箱","scoreNum":20,"expNum":200,"createTime":"2018-04-25 16:59:04","parentTaskId":11,"status":1,"toFinishPage":0},{"id":2,"taskType":1,"scoreType":10,"cycleType":0,"taskName":"签到","scoreNum":5,"expNum":10,"createTime":"2018-04-25 16:59:04","parentTaskId":2,"status":1,"toFinishPage":5},{"id":3,"taskType":1,"scoreType":11,"cycleType":1,"isContinue":0,"cycleTimeNum":5,"cycleTimeUnit":1,"taskName":"添加产品","scoreNum":60,"expNum":0,"needOperNum":5,"maxCompleteNum":1,"createTime":"2018-04-25 16:59:04","isMessage":1,"parentTaskId":3,"status":1,"toFinishPage":0},{"id":4,"taskType":1,"scoreType":12,"cycleType":1,"isContinue":0,"cycleTimeNum":5,"cycleTimeUnit":1,"taskName":"刷新产品","scoreNum":10,"expNum":0,"needOperNum":5,"maxCompleteNum":1,"createTime":"2018-04-25 16:59:04","isMessage":1,"parentTaskId":4,"status":1,"toFinishPage":2},{"id":5,"taskType":1,"scoreType":13,"cycleType":1,"isContinue":0,"cycleTimeNum":5,"cycleTimeUnit":1,"taskName":"转入产品","scoreNum":60,"expNum":0,"needOperNum":5,"maxCompleteNum":1,"createTime":"2018-04-25 16:59:04","isMessage":1,"parentTaskId":5,"status":1,"toFinishPage":3},{"id":6,"taskType":1,"scoreType":14,"cycleType":1,"isContinue":0,"cycleTimeNum":5,"cycleTimeUnit":1,"taskName":"从产品兑换","scoreNum":50,"expNum":0,"needOperNum":5,"maxCompleteNum":1,"createTime":"2018-04-25 16:59:04","isMessage":1,"parentTaskId":6,"status":1,"toFinishPage":3},{"id":7,"taskType":1,"scoreType":15,"cycleType":1,"isContinue":0,"cycleTimeNum":1,"cycleTimeUnit":3,"taskName":"消费记录","scoreNum":5,"expNum":0,"needOperNum":1,"maxCompleteNum":1,"createTime":"2018-04-25 16:59:04","isMessage":1,"parentTaskId":7,"status":1,"toFinishPage":2},{"id":8,"taskType":1,"scoreType":16,"cycleType":1,"isContinue":0,"cycleTimeNum":1,"cycleTimeUnit":3,"taskName":"添加到首页","scoreNum":5,"expNum":0,"needOperNum":1,"maxCompleteNum":1,"createTime":"2018-04-25 16:59:04","isMessage":1,"parentTaskId":8,"status":1,"toFinishPage":2},{"id":9,"taskType":1,"scoreType":17,"cycleType":1,"isContinue":0,"cycleTimeNum":1,"cycleTimeUnit":3,"taskName":"权益提醒","scoreNum":8,"expNum":0,"needOperNum":1,"maxCompleteNum":1,"createTime":"2018-04-25 16:59:04","parentTaskId":9,"status":1,"toFinishPage":0}]
         */

        private UserScoreInfoBean userScoreInfo;
        /**
         * The list keeps the order it was given; in the sample the ids run 12, 1, 10, 11, 2, 3 and
         * so on, so do not assume it is sorted by id.
         */
        private List<UserTaskListBean> userTaskList;

        public UserScoreInfoBean getUserScoreInfo() {
            return userScoreInfo;
        }

        public void setUserScoreInfo(UserScoreInfoBean userScoreInfo) {
            this.userScoreInfo = userScoreInfo;
        }

        public List<UserTaskListBean> getUserTaskList() {
            return userTaskList;
        }

        public void setUserTaskList(List<UserTaskListBean> userTaskList) {
            this.userTaskList = userTaskList;
        }

        /**
         * Score and experience totals; all five values are stored exactly as given.
         */
        public static class UserScoreInfoBean implements Serializable {
            /**
             * scoreTotalGet : 500
             * scoreTotalUse : 0
             * scoreRemain : 500
             * expTotal : 2600
             * levelName : 陆
             */

            private int scoreTotalGet;
            /**
             * All totals are ints, so values above 2147483647 cannot be held.
             */
            private int scoreTotalUse;
            /**
             * scoreRemain is a separate field, not derived: in the sample it equals scoreTotalGet
             * minus scoreTotalUse (500 − 0 = 500), but this class never computes or enforces that
             * relation, so updating one total leaves the others unchanged.
             */
            private int scoreRemain;
            /**
             * expTotal is independent of the score fields, and nothing ties it to levelName, which
             * is kept as text.
             */
            private int expTotal;
            private String levelName;

            public int getScoreTotalGet() {
                return scoreTotalGet;
            }

            public void setScoreTotalGet(int scoreTotalGet) {
                this.scoreTotalGet = scoreTotalGet;
            }

            public int getScoreTotalUse() {
                return scoreTotalUse;
            }

            public void setScoreTotalUse(int scoreTotalUse) {
                this.scoreTotalUse = scoreTotalUse;
            }

            public int getScoreRemain() {
                return scoreRemain;
            }

            public void setScoreRemain(int scoreRemain) {
                this.scoreRemain = scoreRemain;
            }

            public int getExpTotal() {
                return expTotal;
            }

            public void setExpTotal(int expTotal) {
                this.expTotal = expTotal;
            }

            public String getLevelName() {
                return levelName;
            }

            public void setLevelName(String levelName) {
                this.levelName = levelName;
            }
        }

        /**
         * One task entry. Tasks in the sample come in two shapes: those with cycleType 0 omit
         * isContinue, cycleTimeNum, cycleTimeUnit, needOperNum and maxCompleteNum, while those
         * with cycleType 1 carry them; for the first shape these int fields read 0 when never set.
         */
        public static class UserTaskListBean implements Serializable {
            /**
             * id : 12
             * taskType : 1
             * scoreType : 1
             * cycleType : 0
             * taskName : 完善手机号
             * scoreNum : 20
             * expNum : 200
             * createTime : 2018-04-25 16:59:04
             * parentTaskId : 11
             * status : 1
             * toFinishPage : 0
             * isContinue : 0
             * cycleTimeNum : 5
             * cycleTimeUnit : 1
             * needOperNum : 5
             * maxCompleteNum : 1
             * isMessage : 1
             */

            private int id;
            /**
             * taskType, scoreType and cycleType are plain int codes; nothing here names or checks
             * their values.
             */
            private int taskType;
            private int scoreType;
            private int cycleType;
            private String taskName;
            /**
             * scoreNum and expNum are separate rewards; the cycleType 1 tasks in the sample give a
             * score with expNum 0.
             */
            private int scoreNum;
            private int expNum;
            /**
             * createTime is kept as a String in the sample's text form, not a long, so sorting by
             * it is textual.
             */
            private String createTime;
            /**
             * parentTaskId is stored, not resolved: in the sample most tasks point at themselves
             * (id 1 → 1, id 2 → 2), while task 12 points at 11; nothing here links a task to a
             * parent object.
             */
            private int parentTaskId;
            private int status;
            /**
             * toFinishPage is a plain int code; the sample uses 0, 2, 3 and 5, and no mapping for
             * these lives in this class.
             */
            private int toFinishPage;
            /**
             * isContinue is 0 in every sample task that has it; as an int it also reads 0 when
             * absent, so the two cases look the same.
             */
            private int isContinue;
            /**
             * cycleTimeNum and cycleTimeUnit come as a pair; the sample has 5 with unit 1 and 1
             * with unit 3, and the class neither combines them into a duration nor checks the unit
             * code.
             */
            private int cycleTimeNum;
            private int cycleTimeUnit;
            /**
             * needOperNum, maxCompleteNum and completedNum are independent ints; no check keeps
             * completedNum within them, and completedNum is absent from the sample so it reads 0
             * until set.
             */
            private int needOperNum;
            private int maxCompleteNum;
            /**
             * isMessage is an int flag; sample tasks without the key, such as id 9, leave it at 0
             * when never set.
             */
            private int isMessage;
            private int completedNum;
            /**
             * isFinished is a String, not a boolean, so callers compare text and must allow for
             * null when the key was not supplied.
             */
            private String isFinished;
            /**
             * taskUrl is not in the sample and is null until set.
             */
            private String taskUrl;

            public String getTaskUrl() {
                return taskUrl;
            }

            public void setTaskUrl(String taskUrl) {
                this.taskUrl = taskUrl;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTaskName() {
                return taskName;
            }

            public void setTaskName(String taskName) {
                this.taskName = taskName;
            }

            public int getTaskType() {
                return taskType;
            }

            public void setTaskType(int taskType) {
                this.taskType = taskType;
            }

            public int getScoreType() {
                return scoreType;
            }

            public void setScoreType(int scoreType) {
                this.scoreType = scoreType;
            }

            public int getCycleType() {
                return cycleType;
            }

            public void setCycleType(int cycleType) {
                this.cycleType = cycleType;
            }

            public int getIsContinue() {
                return isContinue;
            }

            public void setIsContinue(int isContinue) {
                this.isContinue = isContinue;
            }

            public int getCycleTimeNum() {
                return cycleTimeNum;
            }

            public void setCycleTimeNum(int cycleTimeNum) {
                this.cycleTimeNum = cycleTimeNum;
            }

            public int getCycleTimeUnit() {
                return cycleTimeUnit;
            }

            public void setCycleTimeUnit(int cycleTimeUnit) {
                this.cycleTimeUnit = cycleTimeUnit;
            }

            public int getNeedOperNum() {
                return needOperNum;
            }

            public void setNeedOperNum(int needOperNum) {
                this.needOperNum = needOperNum;
            }

            public int getMaxCompleteNum() {
                return maxCompleteNum;
            }

            public void setMaxCompleteNum(int maxCompleteNum) {
                this.maxCompleteNum = maxCompleteNum;
            }

            public int getIsMessage() {
                return isMessage;
            }

            public void setIsMessage(int isMessage) {
                this.isMessage = isMessage;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            /**
             * Returns the raw text or null; no parsing into a boolean happens here.
             */
            public String getIsFinished() {
                return isFinished;
            }

            public void setIsFinished(String isFinished) {
                this.isFinished = isFinished;
            }

            public int getCompletedNum() {
                return completedNum;
            }

            public void setCompletedNum(int completedNum) {
                this.completedNum = completedNum;
            }

            public int getScoreNum() {
                return scoreNum;
            }

            public void setScoreNum(int scoreNum) {
                this.scoreNum = scoreNum;
            }

            public int getExpNum() {
                return expNum;
            }

            public void setExpNum(int expNum) {
                this.expNum = expNum;
            }

            public int getParentTaskId() {
                return parentTaskId;
            }

            public void setParentTaskId(int parentTaskId) {
                this.parentTaskId = parentTaskId;
            }

            public int getToFinishPage() {
                return toFinishPage;
            }

            public void setToFinishPage(int toFinishPage) {
                this.toFinishPage = toFinishPage;
            }
        }
    }
}
