/*
 * Shows a store screen whose list is backed by an ItemListAdapter for the selected action-bar tab.
 * Each tab carries its index as an Integer tag, which matches selectedTab and the first index of
 * StoreItems.items. Tapping a row calls onPurchase on the matching ProductItem. Between
 * onCreateView and onDestroyView the fragment is active and listens for the local
 * "Profile.updated" broadcast, which refreshes the list and the credits text.
 */
package zame.game.fragments;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.MyApplication;
import zame.game.store.GameProfile;
import zame.game.store.ItemListAdapter;
import zame.game.store.StoreItems;
import zame.game.store.ProductItem;

public class StoreFragment extends BaseFragment implements TabCallbacks, ActionBar.TabListener {

	protected GameProfile profile = null;
	/**
	 * This is true only from the end of onCreateView until onDestroyView, and it guards every use
	 * of listView from tab callbacks.
	 */
	protected boolean active = false;

	protected ViewGroup rootView;
	protected TextView creditsView = null;
	protected ListView listView;
	protected ItemListAdapter adapter = null;

	/**
	 * The index of the shown tab. It can be set before the view exists, and onCreateView then
	 * builds the adapter from it.
	 */
	public int selectedTab = 0;

	/**
	 * While inactive this only records the tab; while active it rebuilds the adapter and syncs the
	 * action bar to match.
	 */
	public void setSelectedTab(int newTab) {
		if (selectedTab != newTab) {
			selectedTab = newTab;
			if (active) {
				adapter = new ItemListAdapter(activity, profile, selectedTab);
				listView.setAdapter(adapter);
				selectCurrentTab();
			}
		}
	}

	@Override
	public void onCreateTabs(ActionBar bar) {
		addTab(bar, R.string.store_levels, 0);
		addTab(bar, R.string.store_upgrade, 1);
		addTab(bar, R.string.store_additional, 2);
		// The earn tab is added only when items[3] has entries; tags rather than positions
		// identify tabs, so the other indexes stay the same either way.
		if (StoreItems.items[3].length != 0)
			addTab(bar, R.string.store_earn, 3);
	}

	protected void addTab(ActionBar bar, int titleRes, int tabIndex) {
		ActionBar.Tab tab;
		tab = bar.newTab();
		tab.setText(getString(titleRes));
		// Tags read with getTag() are cast back to Integer and compared with selectedTab, so this
		// must stay the Integer tab index.
		tab.setTag(Integer.valueOf(tabIndex));
		tab.setTabListener(this);
		bar.addTab(tab);
	}

	/**
	 * Returns early when there is no bar, the selected tab has no tag, or it already matches
	 * selectedTab; otherwise it searches the tabs by tag.
	 */
	protected void selectCurrentTab() {
		final ActionBar bar = activity.getSupportActionBar();
		if (bar == null)
			return;

		if (bar.getSelectedTab() == null || bar.getSelectedTab().getTag() == null)
			return;

		if (((Integer)bar.getSelectedTab().getTag()).intValue() == selectedTab)
			return;

		final int tabCount = bar.getTabCount();
		for (int i = 0; i < tabCount; i++) {
			final ActionBar.Tab tab = bar.getTabAt(i);
			if (tab != null && tab.getTag() != null && ((Integer)tab.getTag()).intValue() == selectedTab) {
				bar.selectTab(tab);
				break;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		profile = MyApplication.self.profile;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (ViewGroup)inflater.inflate(R.layout.fragment_store, container, false);

		listView = (ListView)rootView.findViewById(R.id.items);
		adapter = new ItemListAdapter(activity, profile, selectedTab);
		listView.setAdapter(adapter);

		creditsView = (TextView)rootView.findViewById(R.id.credits);
		updateCredits();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final ProductItem items[][] = StoreItems.items;
				// The row position is used directly as the index into items[selectedTab], the same
				// array the current adapter was built for.
				items[selectedTab][position].onPurchase(profile, activity, selectedTab, position);
			}
		});

		final Button button = (Button)rootView.findViewById(R.id.back);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.soundManager.playSound(0);
				activity.showFragment(activity.menuFragment);
			}
		});

		// This runs while active is still false, so any onTabSelected fired by selectTab returns
		// early; the adapter was already built for selectedTab above.
		selectCurrentTab();
		active = true;
		// This registration is paired with the unregister in onDestroyView.
		MyApplication.self.getBroadcastManager().registerReceiver(refreshReceiver, new IntentFilter("local:Profile.updated"));

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Active is cleared first so that tab callbacks during teardown no longer touch the list.
		active = false;
		MyApplication.self.getBroadcastManager().unregisterReceiver(refreshReceiver);
		super.onDestroyView();
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (!active)
			return;

		// A new adapter is built only when the tag differs, so reselecting the current tab keeps
		// the existing list.
		if (((Integer)tab.getTag()).intValue() != selectedTab) {
			selectedTab = ((Integer)tab.getTag()).intValue();
			adapter = new ItemListAdapter(activity, profile, selectedTab);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}

	/**
	 * Each step checks for null, so a refresh that arrives before the views or the profile are set
	 * does nothing for them.
	 */
	protected void refreshList() {
		if (profile != null) {
			if (adapter != null)
				adapter.notifyDataSetChanged();
			if (creditsView != null)
				updateCredits();
		}
	}

	protected void updateCredits() {
		// Fills the store_credits format string with the profile's current credit count.
		creditsView.setText(getString(R.string.store_credits, profile.credits));
	}

	protected final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshList();
		}
	};
}
