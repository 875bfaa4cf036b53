package com.velverio.iqdii.comm;

/**
 * 可换肤的界面
 */
public interface ChangeTheme {
}
