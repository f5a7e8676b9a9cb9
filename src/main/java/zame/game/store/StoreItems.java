package zame.game.store;

import org.zamedev.gloomydungeons2.fullnfree.R;

/**
 * The store's catalogue, a row per tab: levels (episodes, productIndex the episode), upgrades,
 * additional items, and ways to earn. The arguments are productIndex, requiredIndex, cost, name,
 * description and image.
 */
public class StoreItems {
    public static final ProductItem[][] items = {
            {
                    new ProductItem(0, -1, 0, R.string.ep1_name, R.string.ep1_desc, 0, R.drawable.store_episode),
                    new ProductItem(1, -1, 200, R.string.ep2_name, R.string.ep2_desc, 0, R.drawable.store_episode),
                    new ProductItem(2, 1, 300, R.string.ep3_name, R.string.ep3_desc, 0, R.drawable.store_episode),
            },
            {
                    new ProductItem(3, -1, 100, R.string.upg_health_name, R.string.upg_health_desc, 1, R.drawable.store_upgrade),
                    new ProductHelpItem(7, -1, 150, R.string.upg_difficulty_name, R.string.upg_difficulty_desc, 1, R.drawable.store_upgrade),
                    new RewardItem(8, -1, 100, R.string.upg_autoaim_name, R.string.upg_autoaim_desc, 1, R.drawable.store_upgrade),
            },
            {
                    new ProductExtraItem(9, -1, 250, R.string.extra_pack_name, R.string.extra_pack_desc, 2, R.drawable.store_extra, R.string.extra_pack_bonus, R.drawable.store_extra),
            },
            {
                    new FacebookItem(10, -1, 0, R.string.earn_facebook_name, R.string.earn_facebook_desc, 3, R.drawable.store_earn),
            },
    };
}
