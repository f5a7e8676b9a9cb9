/*
 * Offers a list of social share targets and launches the chosen one's intent. onAttach rebuilds
 * the item list on each attach with the same title and a URL tagged with the device language. The
 * adapter shows each ShareItem by its title, and a click records a tracker event and starts that
 * item's intent through GameUtils.startIntent.
 */
package zame.game.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Locale;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.GameUtils;
import zame.game.MainActivity;
import zame.game.core.GameCallbacks;
import zame.game.misc.ShareIntents;

public class ShareDialog extends BaseDialog
{
	protected MainActivity activity;
	protected ArrayAdapter<ShareItem> adapter;
	protected ArrayList<ShareItem> shareItems = new ArrayList<ShareItem>();
	
	public static ShareDialog newInstance()
	{
		return new ShareDialog();
	}
	
	@Override
	public int getFlags()
	{
		return 4096;
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
		this.activity = (MainActivity)activity;
		
		String title = getString(R.string.share_title);
		// The lower-cased default language code is appended as the value of the final query
		// parameter.
		String url = "http://mobile.dungeon-games.example/gloomy-ii/index.php?utm_medium=referral&utm_source=ingame&utm_campaign=ingame&hl=" + Locale.getDefault().getLanguage().toLowerCase();
		
		// Clearing first keeps the list at exactly four entries when the dialog is attached again.
		shareItems.clear();
		shareItems.add(new ShareItem("Facebook", ShareIntents.getFacebookIntent(activity, title, url)));
		shareItems.add(new ShareItem("Twitter", ShareIntents.getTwitterIntent(activity, title, url)));
		shareItems.add(new ShareItem("Google+", ShareIntents.getGooglePlusIntent(activity, title, url)));
		shareItems.add(new ShareItem("VK", ShareIntents.getVkIntent(activity, title, url)));
		
		adapter = new ArrayAdapter<ShareItem>(activity, org.holoeverywhere.preference.R.layout.select_dialog_item_holo, shareItems);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.dlg_share)
				
				.setAdapter(adapter, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Positions outside the list are ignored, so neither the tracker event nor
						// the intent fires for them.
						if (which >= 0 && which < shareItems.size())
						{
							activity.tracker.send("Stats01", "Share", shareItems.get(which).title, 0);
							GameUtils.startIntent(getActivity(), shareItems.get(which).intent);
						}
					}
				})
				
				.setNegativeButton(R.string.dlg_cancel, null)
				
				.create();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		ScreenTracker.track(GameCallbacks.screen);
	}
	
    /**
     * Pairs a display title with its prepared intent; toString returns the title because
     * ArrayAdapter renders each element through toString.
     */
    public static class ShareItem
    {
        public String title;
		public Intent intent;
        
        public ShareItem(String title, Intent intent)
		{
            this.title = title;
			this.intent = intent;
        }
        
        @Override
        public String toString()
		{
            return title;
        }
    }
}
