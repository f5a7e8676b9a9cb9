/*
 * A free store item that opens an external web page and grants itself once the page opens.
 */
package zame.game.store;

import zame.game.GameUtils;
import zame.game.MainActivity;
import zame.game.core.EventTracker;

public class FacebookItem extends ProductItem
{
	public FacebookItem(int prodIndex, int reqIndex, int cost, int titleResourceId, int descriptionResourceId, int groupIndex, int imageResourceId) { super(prodIndex, reqIndex, cost, titleResourceId, descriptionResourceId, groupIndex, imageResourceId); }

	@Override
	protected void onActivate(GameProfile p, MainActivity app, int x, int y)
	{
		// Nothing is tracked or granted if the item is owned or the page fails to open.
		if (!isOwned(p) && GameUtils.openUrl(app, "http://m.facebook.com/example.page"))
		{
			EventTracker.create(false).sendAndFlush("Stats01", "EarnStart.Facebook", "", 0L);
			grant(p);
		}
	}
}
