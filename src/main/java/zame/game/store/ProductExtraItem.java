package zame.game.store;

/**
 * Adds a bonus index and value. Purchase and lock behaviour is inherited unchanged.
 */
public class ProductExtraItem extends ProductItem
{
	public int bonusIndex;
	public int bonusValue;

	public ProductExtraItem(int prodIndex, int reqIndex, int cost, int sortOrder, int maxOwned, int groupIndex, int flags, int bonusIndex, int bonusValue)
	{
		super(prodIndex, reqIndex, cost, sortOrder, maxOwned, groupIndex, flags);

		this.bonusIndex = bonusIndex;
		this.bonusValue = bonusValue;
	}
}
