/*
 * Shows a read-only info dialog for one store item, found in StoreItems.items by the category and
 * position stored in the arguments. It inflates dialog_store_view and fills its text and image
 * from the item, or from the bonus fields for a ProductExtraItem. Its only button is OK, which
 * closes the dialog.
 */
package zame.game.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.MainActivity;
import zame.game.core.GameCallbacks;
import zame.game.store.StoreItems;
import zame.game.store.ProductExtraItem;
import zame.game.store.ProductItem;

public class StoreItemDialog extends BaseDialog {
	protected MainActivity activity;

	/**
	 * Both indices must stay valid for StoreItems.items, since onCreateDialog indexes the array
	 * with them directly and would throw otherwise.
	 */
	public static StoreItemDialog newInstance(int storeCategory, int item) {
		StoreItemDialog dlg = new StoreItemDialog();
		Bundle args = new Bundle();
		args.putInt("storeCategory" , storeCategory);
		args.putInt("position" , item);
		dlg.setArguments(args);
		return dlg;
	}

	@Override
	public int getFlags() {
		return 256;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (MainActivity)activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int storeCategory = getArguments().getInt("storeCategory");
		int position = getArguments().getInt("position");
		ProductItem item = StoreItems.items[storeCategory][position];
		ViewGroup view = (ViewGroup)LayoutInflater.from(activity).inflate(R.layout.dialog_store_view, null);
		TextView tv = (TextView)view.findViewById(R.id.text);
		ImageView iv = (ImageView)view.findViewById(org.holoeverywhere.R.id.image);
		// Extra items show their bonus's text and image, other items their own. A zero image
		// resource hides the image instead of setting it.
		if (item instanceof ProductExtraItem) {
			ProductExtraItem extra = (ProductExtraItem)item;
			// Only the bonus description passes through Html.fromHtml, so markup in it is
			// rendered; the plain description below is shown as literal text.
			tv.setText(Html.fromHtml(getString(extra.bonusDescriptionResourceId)));
			if (extra.bonusImageResourceId == 0)
				iv.setVisibility(View.GONE);
			else
				iv.setImageResource(extra.bonusImageResourceId);
		} else {
			tv.setText(getString(item.descriptionResourceId));
			if (item.imageResourceId == 0)
				iv.setVisibility(View.GONE);
			else
				iv.setImageResource(item.imageResourceId);
		}
		// The title always comes from the base item, even when the body shows bonus content.
		return new AlertDialog.Builder(activity)
				.setTitle(item.titleResourceId)
				.setView(view)
				.setPositiveButton(R.string.dlg_ok, null)
				.create();
	}

	@Override
	public void onStart() {
		super.onStart();

		ScreenTracker.track(GameCallbacks.screen);
	}
}
