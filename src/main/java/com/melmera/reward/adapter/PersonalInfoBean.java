/*
 * Holds a personal-info response: a success flag plus one nested result with chName, photo path,
 * sex code, mail and birthday as a long. Fields are private with getters only, so instances are
 * read, never modified, through this API.
 */
package com.melmera.reward.adapter;

public class PersonalInfoBean {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String chName;
        private String photoPath;
        private int sex;
        private String mail;
        private long birthday;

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
