/*
 * OrderBoardView always passes first as true and the same tag as both keys.
 */
package com.fennoto;

/** OrderBoardView: a quick quantity key (first or second by the flag) of form formIndex. */
public interface OnBoardSelectListener {
    void updatePrice(boolean first, String firstKey, String secondKey, int formIndex);
}
