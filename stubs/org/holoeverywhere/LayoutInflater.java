// Stand-in for HoloEverywhere's LayoutInflater (the library is not served): inflates through the
// platform inflater of the given context.
package org.holoeverywhere;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LayoutInflater {
    protected final android.view.LayoutInflater inflater;

    protected LayoutInflater(android.view.LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public static LayoutInflater from(Context context) {
        return new LayoutInflater(android.view.LayoutInflater.from(context));
    }

    public View inflate(int resource, ViewGroup root) {
        return inflater.inflate(resource, root);
    }

    public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
        return inflater.inflate(resource, root, attachToRoot);
    }
}
