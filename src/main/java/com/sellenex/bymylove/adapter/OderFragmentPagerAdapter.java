/*
 * Serves pages straight from the list it was given: position n returns the n-th fragment, and the
 * page count is the list size. The list is kept by reference, so later changes to it show up the
 * next time the pager asks.
 */
package com.sellenex.bymylove.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器
 */
public class OderFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public OderFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
