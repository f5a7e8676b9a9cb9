/*
 * A store item whose bought view is the difficulty dialog rather than the generic item dialog;
 * pricing and locking come from ProductItem.
 */
package zame.game.store;

import zame.game.MainActivity;
import zame.game.dialog.DifficultyDialog;

public class ProductHelpItem extends ProductItem {
    public ProductHelpItem(int prodIndex, int reqIndex, int cost, int titleResourceId, int descriptionResourceId, int groupIndex, int imageResourceId) {
        super(prodIndex, reqIndex, cost, titleResourceId, descriptionResourceId, groupIndex, imageResourceId);
    }

    @Override
    protected void openProduct(GameProfile p, MainActivity app, int x, int y) {
        DifficultyDialog.newInstance().show(app.getSupportFragmentManager());
    }
}
