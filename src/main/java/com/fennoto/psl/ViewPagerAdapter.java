/*
 * The adapter holds the caller's page list by reference, so the caller's later edits change
 * getCount. The pager only sees those edits after notifyDataSetChanged. owner is stored but not
 * read here.
 */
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
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView(this.pageViews.get(position));
	}

	@Override
	public int getCount()
	{
		// A null page list gives zero pages instead of an exception.
		if (this.pageViews != null)
			return this.pageViews.size();
		return 0;
	}

	@Override
	public Object instantiateItem(View container, int position)
	{
		((ViewPager) container).addView(this.pageViews.get(position), 0);
		// The same view object is returned as the page key, which is what lets isViewFromObject
		// match by identity.
		return this.pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
