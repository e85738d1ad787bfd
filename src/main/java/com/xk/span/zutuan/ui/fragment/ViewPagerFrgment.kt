/*
 * Pager adapter that serves pre-built fragments by position with matching tab titles. The page
 * count comes from the title array, so frgments must hold at least as many entries as title.
 */
package com.xk.span.zutuan.ui.fragment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

class ViewPagerFrgment(private val frgments: List<Fragment>, private val title: Array<String>, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

	override fun getItem(i: Int): Fragment {
		return frgments[i]
	}

	override fun getCount(): Int {
		return title.size
	}

	override fun getPageTitle(position: Int): CharSequence? {
		return title[position]
	}
}
