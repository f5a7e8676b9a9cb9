package zame.game.store;

import zame.game.MainActivity;
import zame.game.dialog.OnOffDialog;

public class RewardItem extends ProductItem
{
	public RewardItem(int prodIndex, int reqIndex, int cost, int sortOrder, int maxOwned, int groupIndex, int flags) { super(prodIndex, reqIndex, cost, sortOrder, maxOwned, groupIndex, flags); }

	@Override
	protected void openProduct(GameProfile p, MainActivity app, int x, int y)
	{
		OnOffDialog.newInstance(productIndex, sortOrder).show(app.getSupportFragmentManager());
	}

	/**
	 * value is set before the base grant saves, so the flag and value are persisted together.
	 */
	@Override
	public void grant(GameProfile p)
	{
		p.options[productIndex].value = 1;
		super.grant(p);
	}
}
