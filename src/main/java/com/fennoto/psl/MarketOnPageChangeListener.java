/*
 * Moves a cursor image under a five-tab strip as the ViewPager settles on a page, and recolors the
 * tab labels. Each page has a cursor x offset: page 0 uses tabWidthZero, and pages 1 to 4 use
 * tabWidth1 to tabWidth4. Labels exist only for pages 0 to 3 (quote, buy, sale, modify). The
 * activity's currentTab is read as the tab being left and then written as the tab now shown, so it
 * must start equal to the page the pager first displays. Only onPageSelected does work; scroll
 * callbacks are ignored, so the cursor jumps by animation rather than following the finger.
 */
package com.fennoto.psl;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

/**
 * Slides the tab cursor from the previous tab's x offset to the new one over 150 ms, highlights
 * the new tab's label and resets the old one. Theme 1 uses a different color pair.
 */
public class MarketOnPageChangeListener implements ViewPager.OnPageChangeListener
{
	/**
	 * Source of all shared state: the theme preference, label views, tab offsets, currentTab and
	 * cursorImage.
	 */
	final PSLMainActivity activity;

	public MarketOnPageChangeListener(PSLMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Each case builds an animation only when currentTab differs from the new page. The
		// animation is dereferenced at the end, so this relies on the pager calling onPageSelected
		// only for a change of page.
		TranslateAnimation animation = null;
		// position is the destination tab. Inside each case, the currentTab chain picks the start
		// offset and the label to reset, with one branch for each other tab.
		switch (position)
		{
		case 0:
			// Theme 1 uses text_primary for the chosen label and text_secondary for the one left.
			// Every other theme uses tab_text_selected and text_primary instead.
			if (1 == this.activity.preferences.getCurrentTheme())
			{
				// The new label is colored before the old tab is checked, so it is set even when
				// no branch below matches.
				this.activity.quoteTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				if (this.activity.currentTab == 1)
				{
					// tabWidthZero is never assigned, so it stays 0, which is the first tab's
					// offset.
					animation = new TranslateAnimation(this.activity.tabWidth1, 0.0F, 0.0F, 0.0F);
					this.activity.buyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_secondary));
				}
				else if (this.activity.currentTab == 2)
				{
					// The same pattern from tab 2: with tabWidth2 = 320, the cursor travels from
					// 320 to 0.
					animation = new TranslateAnimation(this.activity.tabWidth2, 0.0F, 0.0F, 0.0F);
					this.activity.saleTabText.setTextColor(this.activity.getResources().getColor(R.color.text_secondary));
				}
				else if (this.activity.currentTab == 3)
				{
					animation = new TranslateAnimation(this.activity.tabWidth3, 0.0F, 0.0F, 0.0F);
					this.activity.modifyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_secondary));
				}
				else if (this.activity.currentTab == 4)
				{
					// Tab 4 has no label view here, so leaving it only moves the cursor.
					animation = new TranslateAnimation(this.activity.tabWidth4, 0.0F, 0.0F, 0.0F);
				}
			}
			else
			{
				// The same four branches as above; only the color pair differs.
				this.activity.quoteTabText.setTextColor(this.activity.getResources().getColor(R.color.tab_text_selected));
				if (this.activity.currentTab == 1)
				{
					animation = new TranslateAnimation(this.activity.tabWidth1, 0.0F, 0.0F, 0.0F);
					this.activity.buyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				}
				else if (this.activity.currentTab == 2)
				{
					animation = new TranslateAnimation(this.activity.tabWidth2, 0.0F, 0.0F, 0.0F);
					this.activity.saleTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				}
				else if (this.activity.currentTab == 3)
				{
					animation = new TranslateAnimation(this.activity.tabWidth3, 0.0F, 0.0F, 0.0F);
					this.activity.modifyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				}
				else if (this.activity.currentTab == 4)
				{
					animation = new TranslateAnimation(this.activity.tabWidth4, 0.0F, 0.0F, 0.0F);
				}
			}
			break;
		case 1:
			// The buy-tab branches mirror case 0, with tabWidth1 as the end offset in every
			// branch.
			if (1 == this.activity.preferences.getCurrentTheme())
			{
				this.activity.buyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				if (this.activity.currentTab == 0)
				{
					// From the first tab to the buy tab: with tabWidth1 = 160, the cursor moves
					// right from 0 to 160.
					animation = new TranslateAnimation(this.activity.tabWidthZero,
							this.activity.tabWidth1, 0.0F, 0.0F);
					this.activity.quoteTabText.setTextColor(this.activity.getResources().getColor(R.color.text_secondary));
				}
				else if (this.activity.currentTab == 2)
				{
					// From tab 2 to tab 1 the start is larger than the end, for example 320 to
					// 160, so the cursor moves left.
					animation = new TranslateAnimation(this.activity.tabWidth2,
							this.activity.tabWidth1, 0.0F, 0.0F);
					this.activity.saleTabText.setTextColor(this.activity.getResources().getColor(R.color.text_secondary));
				}
				else if (this.activity.currentTab == 3)
				{
					animation = new TranslateAnimation(this.activity.tabWidth3,
							this.activity.tabWidth1, 0.0F, 0.0F);
					this.activity.modifyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_secondary));
				}
				else if (this.activity.currentTab == 4)
				{
					// Leaving tab 4 resets no label, for the same reason as in case 0.
					animation = new TranslateAnimation(this.activity.tabWidth4,
							this.activity.tabWidth1, 0.0F, 0.0F);
				}
			}
			else
			{
				// The non-theme-1 form of the four buy-tab branches.
				this.activity.buyTabText.setTextColor(this.activity.getResources().getColor(R.color.tab_text_selected));
				if (this.activity.currentTab == 0)
				{
					animation = new TranslateAnimation(this.activity.tabWidthZero,
							this.activity.tabWidth1, 0.0F, 0.0F);
					this.activity.quoteTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				}
				else if (this.activity.currentTab == 2)
				{
					animation = new TranslateAnimation(this.activity.tabWidth2,
							this.activity.tabWidth1, 0.0F, 0.0F);
					this.activity.saleTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				}
				else if (this.activity.currentTab == 3)
				{
					animation = new TranslateAnimation(this.activity.tabWidth3,
							this.activity.tabWidth1, 0.0F, 0.0F);
					this.activity.modifyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				}
				else if (this.activity.currentTab == 4)
				{
					animation = new TranslateAnimation(this.activity.tabWidth4,
							this.activity.tabWidth1, 0.0F, 0.0F);
				}
			}
			break;
		case 2:
			if (1 == this.activity.preferences.getCurrentTheme())
			{
				// Sale tab as destination: the end offset is tabWidth2 in every branch.
				this.activity.saleTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				if (this.activity.currentTab == 0)
				{
					// From the first tab: for example 0 to 320, two tab widths to the right when
					// the widths are 160 apart.
					animation = new TranslateAnimation(this.activity.tabWidthZero,
							this.activity.tabWidth2, 0.0F, 0.0F);
					this.activity.quoteTabText.setTextColor(this.activity.getResources().getColor(R.color.text_secondary));
				}
				else if (this.activity.currentTab == 1)
				{
					// Between neighbouring tabs: for example 160 to 320, a rightward move.
					animation = new TranslateAnimation(this.activity.tabWidth1,
							this.activity.tabWidth2, 0.0F, 0.0F);
					this.activity.buyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_secondary));
				}
				else if (this.activity.currentTab == 3)
				{
					animation = new TranslateAnimation(this.activity.tabWidth3,
							this.activity.tabWidth2, 0.0F, 0.0F);
					this.activity.modifyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_secondary));
				}
				else if (this.activity.currentTab == 4)
				{
					// From tab 4 down to tab 2 the cursor moves left, for example from 640 to 320.
					animation = new TranslateAnimation(this.activity.tabWidth4,
							this.activity.tabWidth2, 0.0F, 0.0F);
				}
			}
			else
			{
				// Same branches with the other theme's colors.
				this.activity.saleTabText.setTextColor(this.activity.getResources().getColor(R.color.tab_text_selected));
				if (this.activity.currentTab == 0)
				{
					animation = new TranslateAnimation(this.activity.tabWidthZero,
							this.activity.tabWidth2, 0.0F, 0.0F);
					this.activity.quoteTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				}
				else if (this.activity.currentTab == 1)
				{
					animation = new TranslateAnimation(this.activity.tabWidth1,
							this.activity.tabWidth2, 0.0F, 0.0F);
					this.activity.buyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				}
				else if (this.activity.currentTab == 3)
				{
					animation = new TranslateAnimation(this.activity.tabWidth3,
							this.activity.tabWidth2, 0.0F, 0.0F);
					this.activity.modifyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				}
				else if (this.activity.currentTab == 4)
				{
					animation = new TranslateAnimation(this.activity.tabWidth4,
							this.activity.tabWidth2, 0.0F, 0.0F);
				}
			}
			break;
		case 3:
			if (1 == this.activity.preferences.getCurrentTheme())
			{
				// Modify tab as destination: the end offset is tabWidth3 in every branch.
				this.activity.modifyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				if (this.activity.currentTab == 0)
				{
					// Three tabs are crossed in one run, for example from 0 to 480.
					animation = new TranslateAnimation(this.activity.tabWidthZero,
							this.activity.tabWidth3, 0.0F, 0.0F);
					this.activity.quoteTabText.setTextColor(this.activity.getResources().getColor(R.color.text_secondary));
				}
				else if (this.activity.currentTab == 1)
				{
					animation = new TranslateAnimation(this.activity.tabWidth1,
							this.activity.tabWidth3, 0.0F, 0.0F);
					this.activity.buyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_secondary));
				}
				else if (this.activity.currentTab == 2)
				{
					// From tab 2 to tab 3, for example 320 to 480.
					animation = new TranslateAnimation(this.activity.tabWidth2,
							this.activity.tabWidth3, 0.0F, 0.0F);
					this.activity.saleTabText.setTextColor(this.activity.getResources().getColor(R.color.text_secondary));
				}
				else if (this.activity.currentTab == 4)
				{
					animation = new TranslateAnimation(this.activity.tabWidth4,
							this.activity.tabWidth3, 0.0F, 0.0F);
				}
			}
			else
			{
				// Same branches with the other theme's colors.
				this.activity.modifyTabText.setTextColor(this.activity.getResources().getColor(R.color.tab_text_selected));
				if (this.activity.currentTab == 0)
				{
					animation = new TranslateAnimation(this.activity.tabWidthZero,
							this.activity.tabWidth3, 0.0F, 0.0F);
					this.activity.quoteTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				}
				else if (this.activity.currentTab == 1)
				{
					animation = new TranslateAnimation(this.activity.tabWidth1,
							this.activity.tabWidth3, 0.0F, 0.0F);
					this.activity.buyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				}
				else if (this.activity.currentTab == 2)
				{
					animation = new TranslateAnimation(this.activity.tabWidth2,
							this.activity.tabWidth3, 0.0F, 0.0F);
					this.activity.saleTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				}
				else if (this.activity.currentTab == 4)
				{
					animation = new TranslateAnimation(this.activity.tabWidth4,
							this.activity.tabWidth3, 0.0F, 0.0F);
				}
			}
			break;
		case 4:
			// Tab 4 as destination: no label is highlighted in either theme, because there is no
			// label view for it; only the old label is reset.
			if (1 == this.activity.preferences.getCurrentTheme())
			{
				if (this.activity.currentTab == 0)
				{
					// From the first tab all the way across, for example from 0 to 640.
					animation = new TranslateAnimation(this.activity.tabWidthZero,
							this.activity.tabWidth4, 0.0F, 0.0F);
					this.activity.quoteTabText.setTextColor(this.activity.getResources().getColor(R.color.text_secondary));
				}
				else if (this.activity.currentTab == 1)
				{
					animation = new TranslateAnimation(this.activity.tabWidth1,
							this.activity.tabWidth4, 0.0F, 0.0F);
					this.activity.buyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_secondary));
				}
				else if (this.activity.currentTab == 2)
				{
					animation = new TranslateAnimation(this.activity.tabWidth2,
							this.activity.tabWidth4, 0.0F, 0.0F);
					this.activity.saleTabText.setTextColor(this.activity.getResources().getColor(R.color.text_secondary));
				}
				else if (this.activity.currentTab == 3)
				{
					// From modify to tab 4, for example 480 to 640.
					animation = new TranslateAnimation(this.activity.tabWidth3,
							this.activity.tabWidth4, 0.0F, 0.0F);
					this.activity.modifyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_secondary));
				}
			}
			else
			{
				// Same branches with the other theme's colors.
				if (this.activity.currentTab == 0)
				{
					animation = new TranslateAnimation(this.activity.tabWidthZero,
							this.activity.tabWidth4, 0.0F, 0.0F);
					this.activity.quoteTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				}
				else if (this.activity.currentTab == 1)
				{
					animation = new TranslateAnimation(this.activity.tabWidth1,
							this.activity.tabWidth4, 0.0F, 0.0F);
					this.activity.buyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				}
				else if (this.activity.currentTab == 2)
				{
					animation = new TranslateAnimation(this.activity.tabWidth2,
							this.activity.tabWidth4, 0.0F, 0.0F);
					this.activity.saleTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				}
				else if (this.activity.currentTab == 3)
				{
					animation = new TranslateAnimation(this.activity.tabWidth3,
							this.activity.tabWidth4, 0.0F, 0.0F);
					this.activity.modifyTabText.setTextColor(this.activity.getResources().getColor(R.color.text_primary));
				}
			}
			break;
		// Other positions change no color.
		default:
			break;
		}
		// currentTab is updated only after the animation is built, because the start offset comes
		// from the old tab.
		this.activity.currentTab = position;
		// fillAfter keeps the cursor drawn at the end offset after the run. A view animation does
		// not move the view's layout position, so each new start offset is the old tab's offset
		// rather than the layout position.
		animation.setFillAfter(true);
		// 150 ms no matter how many tabs are crossed, so a longer jump moves faster.
		animation.setDuration(150L);
		// Starting a new animation on the cursor replaces one still running from an earlier
		// switch.
		this.activity.cursorImage.startAnimation(animation);
	}
}
