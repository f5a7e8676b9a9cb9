/*
 * Shows an alert that the player lacks the credits for a store item, naming the item with its
 * description, its cost and the current credit balance. newInstance stores the category and
 * position in the arguments bundle. onAttach captures the activity and the application's profile,
 * and onCreateDialog later reads both indices back to find the item in StoreItems.items.
 */
package zame.game.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.MainActivity;
import zame.game.MyApplication;
import zame.game.core.GameCallbacks;
import zame.game.store.GameProfile;
import zame.game.store.StoreItems;
import zame.game.store.ProductItem;

public class NoCreditsDialog extends BaseDialog {
	protected MainActivity activity;
	protected GameProfile profile;
	
	/**
	 * The indices travel in the arguments bundle, which onCreateDialog reads; both must be valid
	 * indices into StoreItems.items or the lookup throws.
	 */
	public static NoCreditsDialog newInstance(int storeCategory, int item) {
		NoCreditsDialog dlg = new NoCreditsDialog();
		Bundle args = new Bundle();
		args.putInt("storeCategory" , storeCategory);
		args.putInt("position" , item);
		dlg.setArguments(args);
		return dlg;
	}
	
	@Override
	public int getFlags() {
		return 1024;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity)activity;
		profile = MyApplication.self.profile;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int storeCategory = getArguments().getInt("storeCategory");
		int position = getArguments().getInt("position");
		ProductItem item = StoreItems.items[storeCategory][position];
		// The format string receives four values in this order: item title, item description, the
		// item's cost for this profile, and the profile's credits. The positive button switches
		// the store fragment to tab 3, and the null negative listener only closes the dialog.
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.store_nocred_title)
				.setMessage(Html.fromHtml(String.format(getString(R.string.store_nocred_content), getString(item.titleResourceId), getString(item.descriptionResourceId), item.getCost(profile), profile.credits)))
				
				.setPositiveButton(Html.fromHtml(getString(R.string.store_nocred_earn)), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.storeFragment.setSelectedTab(3);
					}
				})
				
				.setNegativeButton(Html.fromHtml(getString(R.string.store_nocred_cancel)), null)
				
				.create();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		ScreenTracker.track(GameCallbacks.screen);
	}
}
