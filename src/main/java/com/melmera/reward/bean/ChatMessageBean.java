/*
 * Holds a chat history response as an ArrayList of messages with type, content, clientPic and
 * createTime. The message class is Serializable and has setters, so messages can be built locally
 * and passed where a Serializable is expected.
 */
package com.melmera.reward.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatMessageBean {

    private boolean success;
    /**
     * Declared as ArrayList rather than List, so callers that need an ArrayList can use it
     * directly.
     */
    private ArrayList<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {

        private int type;
        private String content;
        private String clientPic;
        private String createTime;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getClientPic() {
            return clientPic;
        }

        public void setClientPic(String clientPic) {
            this.clientPic = clientPic;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
