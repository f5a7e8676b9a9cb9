/*
 * In-game menu built around a horizontal gallery of weapon icons, which WeaponAdapter builds from
 * the engine's Controls. Tapping an available weapon selects it and closes the menu. Closing the
 * menu any other way still switches to the weapon left selected in the gallery, if that weapon is
 * available, through onDismiss and the selected flag. The buttons go to the main menu, open the
 * game code dialog or switch the engine into upgrade mode, and ZeemoteUi may add one more button.
 */
package zame.game.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSpinner;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.zamedev.gloomydungeons2.fullnfree.R;

import zame.game.GameUtils;
import zame.game.MainActivity;
import zame.game.core.GameCallbacks;
import zame.game.engine.Controls;
import zame.game.engine.GameEngine;

public class WeaponMenuDialog extends BaseDialog {

    protected MainActivity activity;
    protected GameEngine engine;
    protected Controls weapons;
    protected ViewGroup dialogView;
    protected AbsSpinner gallery;
    /**
     * Set by a gallery tap that chose a weapon, so onDismiss skips its own selection; onDismiss
     * then clears it for the next time.
     */
    protected boolean selected = false;

    /**
     * Pixel bounds for the icon size and the horizontal space kept free, converted from dip on
     * each attach.
     */
    protected int minSize, maxSize, margin;

    public static WeaponMenuDialog newInstance() {
        return new WeaponMenuDialog();
    }

    @Override
    public int getFlags() {
        return 8;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
        engine = this.activity.engine;
        weapons = engine.weapons;

        minSize = GameUtils.dipToPx(activity, 80);
        maxSize = GameUtils.dipToPx(activity, 160);
        margin = GameUtils.dipToPx(activity, 60);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int screenWidth, size;

        dialogView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_game_menu, null);

        screenWidth = engine.width - margin;
        // The icon side is a fifth of the usable width or a third of the height, whichever is
        // smaller, clamped to [minSize, maxSize]. For example, if dipToPx gives 80, 160 and 60 and
        // the engine is 1280 by 720, screenWidth is 1220 and min(240, 244) is 240, which is capped
        // to 160; the gallery then gets a minimum width of min(1220, 800) = 800.
        size = Math.max(minSize, Math.min(maxSize, Math.min(engine.height / 3, screenWidth / 5)));

        gallery = (Gallery) dialogView.findViewById(R.id.gallery);
        gallery.setMinimumHeight(size);
        gallery.setMinimumWidth(Math.min(screenWidth, size * 5));
        WeaponAdapter adapter = new WeaponAdapter(activity, gallery, (TextView)dialogView.findViewById(R.id.info), engine, size);
        gallery.setAdapter(adapter);
        // The gallery opens on the weapon currently in use, engine.state.mode.
        adapter.selectWeapon(engine.state.mode);

        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are weapon ids rather than positions, so this gives the id
                // directly.
                int weaponId = (Integer) gallery.getItemAtPosition(position);
                // Taps on unavailable weapons are ignored and keep the menu open.
                if (weapons.isAvailable(weaponId)) {
                    // Choosing the weapon already in use skips the switch, but the menu still
                    // closes.
                    if (engine.state.mode != weaponId) {
                        weapons.select(weaponId);
                        engine.state.weaponAutoSelected = false;
                        // weaponChanged is set here but not by the selection made in onDismiss.
                        engine.weaponChanged = true;
                    }
                    selected = true;
                    dismiss();
                }
            }
        });

        ZeemoteUi.setupZeemoteButton(dialogView, engine, activity, this);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dlg_change_weapon);
        builder.setView(dialogView);
        // Each of the three buttons dismisses the dialog itself before acting.
        builder.setPositiveButton(R.string.dlg_exit_to_menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dismiss();
                engine.playing = false;
                engine.menuRequested = true;
                activity.showFragment(activity.menuFragment);
            }
        });
        builder.setNeutralButton(R.string.dlg_game_code, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dismiss();
                activity.dialogs.showGameCode();
            }
        });
        builder.setNegativeButton(R.string.dlg_upgrade, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                activity.tracker.send("Stats01", "Upgrade.Menu", engine.state.levelName, 0L);
                dismiss();
                engine.switchMode(GameEngine.MODE_UPGRADE);
            }
        });

        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // unless a weapon was clicked, take the one left selected in the gallery
        if (!selected) {
            // gallery is set in onCreateDialog, so the dialog must have been created first;
            // getSelectedItem returns the adapter's Integer weapon id.
            int weaponId = (Integer) gallery.getSelectedItem();
            // An unavailable weapon left selected is ignored, so the current weapon stays.
            if (engine.state.mode != weaponId && weapons.isAvailable(weaponId)) {
                weapons.select(weaponId);
                engine.state.weaponAutoSelected = false;
            }
        } else
            selected = false;
        // The superclass call comes last so the weapon is switched before BaseDialog calls
        // setFrozen(false, ...).
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        settings.apply(GameCallbacks.defaultState);
    }

    /**
     * Adapter whose items pair each weapon id with its icon; getItem returns the id. The
     * availability tint is fixed when the adapter is built, while onItemSelected sets the
     * highlight background on the visible children.
     */
    public static class WeaponAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener {
        protected Context context;
        protected AbsSpinner gallery;
        protected TextView infoView;
        protected ArrayList<Pair<Integer, Drawable>> items;
        protected Controls weapons;
        protected Drawable normalBackground, selectedBackground;
        protected ViewGroup.LayoutParams layoutParams;

        /**
         * This order is the gallery order. The first value of each pair is the weapon id, which
         * must also index Controls.weaponParams in onItemSelected.
         */
        protected final static Pair<Integer, Integer> weaponIcons[] =
                new Pair[]{
                        new Pair<Integer, Integer>(0, R.drawable.weapon_hand),
                        new Pair<Integer, Integer>(1, R.drawable.weapon_pist),
                        new Pair<Integer, Integer>(2, R.drawable.weapon_shtg),
                        new Pair<Integer, Integer>(3, R.drawable.weapon_chgn),
                        new Pair<Integer, Integer>(4, R.drawable.weapon_dblshtg),
                        new Pair<Integer, Integer>(5, R.drawable.weapon_rocket),
                        new Pair<Integer, Integer>(6, R.drawable.weapon_dblchgn),
                        new Pair<Integer, Integer>(7, R.drawable.weapon_saw),
                        new Pair<Integer, Integer>(8, R.drawable.weapon_dblpist),
                        new Pair<Integer, Integer>(9, R.drawable.weapon_pdblshtg)
                };

        public WeaponAdapter(Context context, AbsSpinner gallery, TextView infoView, GameEngine engine, int size) {
            this.context = context;
            this.gallery = gallery;
            this.infoView = infoView;
            this.weapons = engine.weapons;

            Resources res = context.getResources();

            items = new ArrayList<Pair<Integer, Drawable>>();

            // unavailable weapons are drawn grey and darkened
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0.0f);
            matrix.setScale(0.25f, 0.25f, 0.25f, 1.0f);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

            for (int i = 0; i < weaponIcons.length; i++) {
                int weaponId = weaponIcons[i].first;
                Drawable drawable = res.getDrawable(weaponIcons[i].second);
                // Available weapons get their filter cleared explicitly, so each icon ends with
                // either no filter or the shared grey one.
                if (weapons.isAvailable(weaponId))
                    drawable.setColorFilter(null);
                else
                    drawable.setColorFilter(filter);
                items.add(new Pair<Integer, Drawable>(weaponId, drawable));
            }

            layoutParams = new Gallery.LayoutParams(size, size);
            normalBackground = res.getDrawable(R.drawable.weapon_normal);
            selectedBackground = res.getDrawable(R.drawable.weapon_selected);

            // Registering here ties the highlight and the info text to selection changes in the
            // gallery passed in.
            gallery.setOnItemSelectedListener(this);
        }

        /**
         * Linear search by weapon id; an id that is not in the list leaves the selection
         * unchanged.
         */
        public void selectWeapon(int weaponId) {
            int size = items.size();
            for (int i = 0; i < size; i++)
                if (items.get(i).first == weaponId) {
                    gallery.setSelection(i);
                    break;
                }
        }

        public void styleItem(ImageView img, boolean highlighted) {
            if (highlighted)
                img.setBackgroundDrawable(selectedBackground);
            else
                img.setBackgroundDrawable(normalBackground);
            img.setPadding(0, 0, 0, 0);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position).first;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView img;
            // A recycled ImageView is reused; anything else is replaced by a new one.
            if ((convertView != null) && (convertView instanceof ImageView))
                img = (ImageView) convertView;
            else
                img = new ImageView(context);

            img.setImageDrawable(items.get(position).second);
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            img.setLayoutParams(layoutParams);
            // Every view starts unhighlighted; only onItemSelected highlights the selected child.
            styleItem(img, false);

            return img;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            View selectedView = gallery.getSelectedView();
            int weaponId = (Integer) gallery.getSelectedItem();
            // The selected child is highlighted only if that weapon is available, and every other
            // visible child is reset to the normal background.
            boolean weaponAllowed = weapons.isAvailable(weaponId);

            int size = gallery.getChildCount();
            for (int i = 0; i < size; i++) {
                ImageView img = (ImageView) gallery.getChildAt(i);
                if (img != null)
                    styleItem(img, (img == selectedView) && weaponAllowed);
            }

            // The description is shown even when the weapon is unavailable.
            infoView.setText(Controls.weaponParams[weaponId].description);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    }
}
