// Stand-in for HoloEverywhere's AlertDialog and its Builder (the library is not served): the
// platform AlertDialog, with a ListView of its own for the adapter lists.
package org.holoeverywhere.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AlertDialog extends Dialog {
    protected ListView listView;

    protected AlertDialog(Context context) {
        super(context);
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    public static class Builder {
        protected final AlertDialog dialog;

        public Builder(Context context) {
            dialog = new AlertDialog(context);
        }

        public Builder setIcon(int iconId) {
            dialog.setIcon(iconId);
            return this;
        }

        public Builder setTitle(int titleId) {
            dialog.setTitle(titleId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setView(View view) {
            dialog.setView(view);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(dialog.getContext().getText(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(dialog.getContext().getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEUTRAL, dialog.getContext().getText(textId), listener);
            return this;
        }

        /** A click hands the row to the listener and closes the dialog. */
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            return setList(adapter, ListView.CHOICE_MODE_NONE, -1, listener);
        }

        /** A click checks the row and hands it to the listener; the dialog stays open. */
        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
            return setList(adapter, ListView.CHOICE_MODE_SINGLE, checkedItem, listener);
        }

        protected Builder setList(ListAdapter adapter, final int choiceMode, int checkedItem, final DialogInterface.OnClickListener listener) {
            ListView list = new ListView(dialog.getContext());
            list.setAdapter(adapter);
            list.setChoiceMode(choiceMode);
            if (checkedItem >= 0)
                list.setItemChecked(checkedItem, true);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null)
                        listener.onClick(dialog, position);
                    if (choiceMode == ListView.CHOICE_MODE_NONE)
                        dialog.dismiss();
                }
            });
            dialog.listView = list;
            dialog.setView(list);
            return this;
        }

        /**
         * Returns the one dialog this Builder made in its constructor, so repeated calls give the
         * same instance and any setter called afterwards still changes it; the platform
         * AlertDialog.Builder, whose API HoloEverywhere follows, builds a new dialog on each
         * create() from the settings gathered so far.
         */
        public AlertDialog create() {
            return dialog;
        }
    }
}
