/*
 * Holds the app's custom permission names as string constants inside a nested Permissions class,
 * for code that declares or checks them.
 */
package com.melmera.reward;

public final class AppPermissions {
    public static final class Permissions {
        public static final String MIPUSH_RECEIVE = "com.melmera.reward.permission.MIPUSH_RECEIVE";
        public static final String PUSH_MESSAGE = "com.melmera.reward.push.permission.MESSAGE";
        public static final String C2D_MESSAGE = "com.melmera.reward.permission.C2D_MESSAGE";
    }
}
