/*
 * Holds a login response: success plus a result with userId, token and the same profile fields as
 * PersonalInfoBean's result. Getters only, so the token is read from here but cannot be changed
 * through this class.
 */
package com.melmera.reward.bean;

public class LoginResultBean {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int userId;
        /**
         * token is a plain String, and nothing here checks it for null or empty.
         */
        private String token;
        private String chName;
        private String photoPath;
        private int sex;
        private String mail;
        private long birthday;

        public int getUserId() {
            return userId;
        }

        public String getToken() {
            return token;
        }

        public String getChName() {
            return chName;
        }

        public String getPhotoPath() {
            return photoPath;
        }

        public int getSex() {
            return sex;
        }

        public String getMail() {
            return mail;
        }

        public long getBirthday() {
            return birthday;
        }
    }
}
