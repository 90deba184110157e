/*
 * Holds a version-check reply: a success flag and a result with the latest version string, its
 * description text and an int update flag. The class declares only getters, with no setters or
 * constructor arguments.
 */
package com.melmera.reward.adapter;

public class CheckVersionBean {

    private boolean success;
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private int isMustUpdate;
        private String versionInfo;
        private String lastVersion;

        public int getIsMustUpdate() {
            return isMustUpdate;
        }

        public String getVersionInfo() {
            return versionInfo;
        }

        public String getLastVersion() {
            return lastVersion;
        }
    }
}
