/*
 * Shares one pending enter and exit animation pair through static fields, where 0 means none; set
 * stores a pair and clear resets it.
 */
package com.velverio.iqdii.comm;

/**
 * 界面切换动画: set 后由 BaseActivity 在离开时使用一次, 然后 clear
 */
public class AnimCommon {
    public static int in = 0;
    public static int out = 0;

    public static void set(int enterAnim, int exitAnim) {
        in = enterAnim;
        out = exitAnim;
    }

    public static void clear() {
        in = 0;
        out = 0;
    }
}
