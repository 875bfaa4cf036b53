/*
 * Callback that receives a chosen date string together with the caller-supplied group number.
 */
package com.fennoto;

public interface DateSelectListener{
	public void onDateSelected(String date, int group);

}
