/*
 * Adapts one tab's row of the shared StoreItems catalogue to a list, using each item's position as
 * its id. Each view shows the item's title and one state string, checked in order: owned, locked,
 * cost, free. Only items with a productIndex of 0 or more can show as owned.
 */
package zame.game.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.zamedev.gloomydungeons2.fullnfree.R;

/**
 * One store tab's row of StoreItems.items, in order: each item's name, and whether it is owned,
 * locked, free or what it costs.
 */
public class ItemListAdapter extends BaseAdapter {
    protected final Context context;
    protected final GameProfile profile;
    protected final ProductItem[] items;

    public ItemListAdapter(Context context, GameProfile profile, int tab) {
        this.context = context;
        this.profile = profile;
        // This is the catalogue's own array, not a copy.
        items = StoreItems.items[tab];
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and both text views are set again so nothing carries over from
        // its last item.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.store_item, parent, false);
        ProductItem item = items[position];
        int cost = item.getCost(profile);
        ((TextView)view.findViewById(R.id.name)).setText(item.titleResourceId);
        String state;
        // Owned wins over locked, and locked wins over the price. An item that is neither owned
        // nor locked and costs 200 shows store_cost with 200; one at cost 0 shows store_free.
        if (item.productIndex >= 0 && item.isOwned(profile))
            state = context.getString(R.string.store_owned);
        else if (item.isLocked(profile))
            state = context.getString(R.string.store_locked);
        else if (cost > 0)
            state = context.getString(R.string.store_cost, cost);
        else
            state = context.getString(R.string.store_free);
        ((TextView)view.findViewById(R.id.state)).setText(state);
        return view;
    }
}
