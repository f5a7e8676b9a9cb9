// Stand-in for the action bar class of the HoloEverywhere build the app was written against (not
// served): its tab calls, kept under their short names, over the platform action bar so that the
// tabs show. h() makes a tab, a(tab) adds it, d() is the selected tab, e() the tab count, a(i) the
// tab at i, b(tab) selects it. A tab d takes its text a(text), its tag a(tag) and its listener
// a(listener); e() reads the tag back. e is the tab listener.
package a.a.a.a;

import android.app.ActionBar;
import android.support.v4.app.FragmentTransaction;

public class a_2 {
    protected final ActionBar bar;

    public a_2(ActionBar bar) {
        this.bar = bar;
    }

    public d h() {
        return new d(bar.newTab());
    }

    public void a(d tab) {
        bar.addTab(tab.tab);
    }

    public d d() {
        ActionBar.Tab tab = bar.getSelectedTab();
        return tab == null ? null : (d) tab.getTag();
    }

    public int e() {
        return bar.getTabCount();
    }

    public d a(int index) {
        return (d) bar.getTabAt(index).getTag();
    }

    public void b(d tab) {
        bar.selectTab(tab.tab);
    }

    public static class d {
        protected final ActionBar.Tab tab;
        protected Object tag;

        protected d(ActionBar.Tab tab) {
            this.tab = tab;
            tab.setTag(this);
        }

        public d a(CharSequence text) {
            tab.setText(text);
            return this;
        }

        public d a(Object tag) {
            this.tag = tag;
            return this;
        }

        public d a(final e listener) {
            tab.setTabListener(new ActionBar.TabListener() {
                @Override
                public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
                    listener.onTabSelected(d.this, null);
                }

                @Override
                public void onTabUnselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
                    listener.onTabUnselected(d.this, null);
                }

                @Override
                public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
                    listener.onTabReselected(d.this, null);
                }
            });
            return this;
        }

        public Object e() {
            return tag;
        }
    }

    public interface e {
        void onTabSelected(d tab, FragmentTransaction ft);

        void onTabUnselected(d tab, FragmentTransaction ft);

        void onTabReselected(d tab, FragmentTransaction ft);
    }
}
