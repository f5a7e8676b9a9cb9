/*
 * A store item viewed through an on/off dialog for its option; granting it also switches that
 * option's value on.
 */
package zame.game.store;

import zame.game.MainActivity;
import zame.game.dialog.OnOffDialog;

public class RewardItem extends ProductItem
{
	public RewardItem(int prodIndex, int reqIndex, int cost, int titleResourceId, int descriptionResourceId, int groupIndex, int imageResourceId) { super(prodIndex, reqIndex, cost, titleResourceId, descriptionResourceId, groupIndex, imageResourceId); }

	@Override
	protected void openProduct(GameProfile p, MainActivity app, int x, int y)
	{
		OnOffDialog.newInstance(productIndex, titleResourceId).show(app.getSupportFragmentManager());
	}

	@Override
	public void grant(GameProfile p)
	{
		// Set before the base call so its single save stores both changes.
		p.options[productIndex].value = 1;
		super.grant(p);
	}
}
