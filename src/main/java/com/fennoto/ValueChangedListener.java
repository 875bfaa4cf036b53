package com.fennoto;

/**
 * 数字变化之后的接口
 *
 */
public interface ValueChangedListener {
    /**
     * 改变时调用方法
     */
    void onValueChanged(int rowIndex,int mode);
}
