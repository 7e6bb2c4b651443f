/*
 * Hosts two consult lists as tabs, AnsweredConsultFragment first and ConsultCenterFragment second,
 * in a ViewPager linked to a TabLayout. The pager is set up only when the current user has a team.
 * On each consult detail change event, the cached unanswered count is lowered by one and
 * MainActivity's badges are refreshed.
 */
package com.belvalin.hs.fdm.doctor.module.consult;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.belvalin.hs.fdm.doctor.R;
import com.belvalin.hs.g.fdm.doctor.entity.api.Home;
import com.belvalin.hs.g.fdm.doctor.entity.event.ConsultDetailChangeEvent;
import com.belvalin.hs.g.fdm.doctor.request.AccountManager;
import com.belvalin.hs.g.fdm.doctor.request.HomeApi;
import com.belvalin.hs.privacy.fdm.doctor.module.MainActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.BaseFragment;

public class ConsultTabsFragment extends BaseFragment {

	@Override
	protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_consult_list, null);
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void initView() {
		// Without a team the pager gets no adapter, so no tabs or pages appear.
		if (AccountManager.getInstance().getUser().hasTeam) {

		ViewPager vp = (ViewPager) findView(R.id.vp_container);
		TabLayout tl = (TabLayout) findView(R.id.tl_tabs);
		// Uses the child fragment manager, so the tab fragments belong to this fragment rather
		// than to the activity.
		vp.setAdapter(new ConsultTabsPagerAdapter(getChildFragmentManager()));
		tl.setupWithViewPager(vp);
		vp.setCurrentItem(0);
		}
	}

	@Override
	protected boolean useEventBus() {
		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onConsultDetailChangeEven(ConsultDetailChangeEvent event) {
		updateUnansweredCount();
	}

	/**
	 * Reads the cached Home, lowers its unanswered count by one only if it is positive, and saves
	 * it. For example, 3 becomes 2 and is saved, while 0 stays 0 and nothing is saved. Badges are
	 * refreshed whenever a Home exists. The cast requires this fragment to be hosted by
	 * MainActivity.
	 */
	private void updateUnansweredCount() {
		HomeApi api = new HomeApi();
		Home home = api.getHome();
		if (home != null) {
			Long unanswerdNum = home.getUnanswerdNum();
			if (unanswerdNum > 0) {
				home.setUnanswerdNum(unanswerdNum - 1);
				api.saveHome(home);
			}
			((MainActivity) activity).updateBadges(home);
		}
	}

	/**
	 * Has exactly two pages; any position other than 0 or 1 returns null for both the title and
	 * the fragment.
	 */
	static class ConsultTabsPagerAdapter extends FragmentPagerAdapter {

		public ConsultTabsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
				case 0:
					return "团队咨询";
				case 1:
					return "其他咨询";
			}
			return null;
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					return new AnsweredConsultFragment();
				case 1:
					return new ConsultCenterFragment();
			}
			return null;
		}
	}

}
