/*
 * A store entry tied to an option slot in the profile, optionally gated by another purchase.
 * onPurchase checks the lock, then opens a bought paid item, shows the no-credits dialog, or calls
 * onActivate for a free one; subclasses change openProduct, onActivate and grant.
 */
package zame.game.store;

import zame.game.MainActivity;
import zame.game.dialog.NoCreditsDialog;
import zame.game.dialog.StoreItemDialog;

public class ProductItem
{
	public int productIndex;
	protected int requiredIndex;
	protected int cost;
	public int titleResourceId;
	public int descriptionResourceId;
	public int groupIndex;
	public int imageResourceId;
	public boolean forceLocked = false;

	public ProductItem(int productIndex, int requiredIndex, int cost, int titleResourceId, int descriptionResourceId, int groupIndex, int imageResourceId)
	{
		this.productIndex = productIndex;
		this.requiredIndex = requiredIndex;
		this.cost = cost;
		this.titleResourceId = titleResourceId;
		this.descriptionResourceId = descriptionResourceId;
		this.groupIndex = groupIndex;
		this.imageResourceId = imageResourceId;
	}

	public int getCost(GameProfile p) { return cost; }

	public boolean isOwned(GameProfile p) { return p.isPurchased(productIndex); }

	/**
	 * forceLocked always locks; otherwise a negative requiredIndex means no prerequisite.
	 */
	public boolean isLocked(GameProfile p)
	{
		if (!forceLocked)
		{
			if (requiredIndex < 0 || p.isPurchased(requiredIndex))
				return false;
		}

		return true;
	}

	/**
	 * Paid items open their dialog only once bought, otherwise the no-credits dialog. Free items
	 * activate unless already owned.
	 */
	public void onPurchase(GameProfile p, MainActivity app, int x, int y)
	{
		if (isLocked(p))
			return;

		if (getCost(p) > 0)
		{
			// A paid entry with no slot does nothing.
			if (productIndex < 0)
				return;

			if (p.isPurchased(productIndex))
			{
				// Indexes below 10 get a leading zero, so 7 is sent as "Id.07".
				app.tracker.sendAndFlush("Stats01", "Product.ViewBought", "Id." + (productIndex < 10 ? "0" : "") + productIndex, 0L);
				openProduct(p, app, x, y);
			}
			else
			{
				NoCreditsDialog.newInstance(x, y).show(app.getSupportFragmentManager());
			}
		}
		else
		{
			// A free item with a slot is activated only while unowned; one with a negative index
			// is activated on every tap.
			if (productIndex >= 0 && p.isPurchased(productIndex))
				return;

			onActivate(p, app, x, y);
		}
	}

	protected void onActivate(GameProfile p, MainActivity app, int x, int y) { /* should be overridden */ }

	protected void openProduct(GameProfile p, MainActivity app, int x, int y)
	{
		StoreItemDialog.newInstance(x, y).show(app.getSupportFragmentManager());
	}

	public void grant(GameProfile p)
	{
		// productIndex must be a valid index into options. The change is saved at once.
		p.options[productIndex].purchased = true;
		p.save();
	}
}
