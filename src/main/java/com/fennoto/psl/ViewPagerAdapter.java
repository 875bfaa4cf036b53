package com.fennoto.psl;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Serves a fixed list of page views. instantiateItem returns the view itself as the key, so
 * isViewFromObject compares by identity. destroyItem only detaches the view and keeps it in the
 * list for reuse.
 */
public class ViewPagerAdapter extends PagerAdapter
{
	private ArrayList<View> pageViews;
	final PSLMainActivity owner;

	public ViewPagerAdapter(PSLMainActivity activity, ArrayList<View> pageViews)
	{
		this.owner = activity;
		this.pageViews = pageViews;
	}

	@Override
	public void destroyItem(View paramView, int paramInt, Object paramObject)
	{
		((ViewPager) paramView).removeView((View) this.pageViews.get(paramInt));
	}

	@Override
	public int getCount()
	{
		if (this.pageViews != null)
			return this.pageViews.size();
		return 0;
	}

	@Override
	public Object instantiateItem(View paramView, int paramInt)
	{
		((ViewPager) paramView).addView((View) this.pageViews.get(paramInt), 0);
		return this.pageViews.get(paramInt);
	}

	@Override
	public boolean isViewFromObject(View paramView, Object paramObject)
	{
		return paramView == paramObject;
	}
}
