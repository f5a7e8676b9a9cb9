package zame.game.store;

/**
 * Adds the text and image that its dialog shows for the bonus. Purchase and lock behaviour is inherited unchanged.
 */
public class ProductExtraItem extends ProductItem
{
	public int bonusDescriptionResourceId;
	public int bonusImageResourceId;

	public ProductExtraItem(int prodIndex, int reqIndex, int cost, int titleResourceId, int descriptionResourceId, int groupIndex, int imageResourceId, int bonusDescriptionResourceId, int bonusImageResourceId)
	{
		super(prodIndex, reqIndex, cost, titleResourceId, descriptionResourceId, groupIndex, imageResourceId);

		this.bonusDescriptionResourceId = bonusDescriptionResourceId;
		this.bonusImageResourceId = bonusImageResourceId;
	}
}
