package zame.game.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import a.a.a.a.a_2;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.MyApplication;
import zame.game.store.GameProfile;
import zame.game.store.ItemListAdapter;
import zame.game.store.StoreItems;
import zame.game.store.ProductItem;

public class StoreFragment extends BaseFragment implements TabCallbacks, a_2.e {

	protected GameProfile profile = null;
	protected boolean active = false;

	protected ViewGroup rootView;
	protected TextView creditsView = null;
	protected ListView listView;
	protected ItemListAdapter adapter = null;

	public int selectedTab = 0;

	/**
	 * Before the view exists (active is false) only the index is stored. onCreateView then builds
	 * the adapter for it.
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
	public void onCreateTabs(a_2 bar) {
		addTab(bar, R.string.store_levels, 0);
		addTab(bar, R.string.store_upgrade, 1);
		addTab(bar, R.string.store_additional, 2);
		// Tab indices are used directly as rows of StoreItems.items. The earn tab exists only when
		// row 3 has items.
		if (StoreItems.items[3].length != 0)
			addTab(bar, R.string.store_earn, 3);
	}

	protected void addTab(a_2 bar, int titleRes, int tabIndex) {
		a_2.d tab;
		tab = bar.h();
		tab.a(getString(titleRes));
		// Tab values read with e() are cast back to Integer and compared with selectedTab, so this
		// must stay the Integer tab index.
		tab.a(Integer.valueOf(tabIndex));
		tab.a(this);
		bar.a(tab);
	}

	/**
	 * Does nothing without a bar or a current tab value, or when the current tab already matches.
	 * If no tab carries selectedTab, the bar is left unchanged.
	 */
	protected void selectCurrentTab() {
		final a_2 bar = activity.getSupportActionBar();
		if (bar == null)
			return;

		if (bar.d() == null || bar.d().e() == null)
			return;

		if (((Integer)bar.d().e()).intValue() == selectedTab)
			return;

		final int tabCount = bar.e();
		for (int i = 0; i < tabCount; i++) {
			final a_2.d _tab = bar.a(i);
			if (_tab != null && _tab.e() != null && ((Integer)_tab.e()).intValue() == selectedTab) {
				bar.b(_tab);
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
				// position indexes the StoreItems row directly, so the adapter must list items in
				// the same order.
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

		selectCurrentTab();
		// Set only after the list and adapter exist. Until then onTabSelected and setSelectedTab
		// leave listView alone.
		active = true;
		// Registered here and unregistered in onDestroyView, so each created view has exactly one
		// registration.
		MyApplication.self.getBroadcastManager().registerReceiver(refreshReceiver, new IntentFilter("local:Profile.updated"));

		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Cleared first so tab callbacks arriving during teardown skip the list.
		active = false;
		MyApplication.self.getBroadcastManager().unregisterReceiver(refreshReceiver);
		super.onDestroyView();
	}

	@Override
	public void onTabReselected(a_2.d tab, FragmentTransaction ft) {}

	@Override
	public void onTabSelected(a_2.d tab, FragmentTransaction ft) {
		if (!active)
			return;

		if (((Integer)tab.e()).intValue() != selectedTab) {
			selectedTab = ((Integer)tab.e()).intValue();
			adapter = new ItemListAdapter(activity, profile, selectedTab);
			listView.setAdapter(adapter);
		}
	}

	@Override
	public void onTabUnselected(a_2.d tab, FragmentTransaction ft) {}

	protected void refreshList() {
		if (profile != null) {
			if (adapter != null)
				adapter.notifyDataSetChanged();
			if (creditsView != null)
				updateCredits();
		}
	}

	/**
	 * Requires creditsView and profile to be set.
	 */
	protected void updateCredits() {
		creditsView.setText(getString(R.string.store_credits, profile.credits));
	}

	protected final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshList();
		}
	};
}
