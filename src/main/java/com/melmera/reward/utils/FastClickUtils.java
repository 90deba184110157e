/*
 * Debounces clicks with static state shared by all callers. A call counts as repeated when its key
 * equals the last accepted key and fewer than interval ms have passed; otherwise it records the
 * time and key and returns false. Repeats don't update lastTime, so the window runs from the last
 * accepted call.
 */
package com.melmera.reward.utils;

//点击间隔
public class FastClickUtils
{
    private static long interval = 1000;
    private static int lastKey = -1;
    private static long lastTime = 0;

    public FastClickUtils()
    {
    }

    public static boolean isRepeated() {
        return isRepeatedWithin((int)-1, interval);
    }

    public static boolean isRepeatedKey(int key) {
        return isRepeatedWithin(key, interval);
    }

    public static boolean isRepeatedWithin(int key, long interval) {
        long time = System.currentTimeMillis();
        long d = time - lastTime;

        if (lastKey == key && lastTime > 0 && d < interval) {
            return true;
        }

        lastTime = time;
        lastKey = key;
        return false;
    }
}
