/*
 * Builds ACTION_VIEW intents that open a service's web share page, putting the link and, for some
 * services, the title into the query string. The caller has to start the intent, and opening it
 * needs an app that handles the URL.
 */
package zame.game.misc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * One intent per service, opening its share page for the title and link.
 */
public class ShareIntents {
    protected static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static Intent getFacebookIntent(Context context, String title, String url) {
        return view("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(url));
    }

    public static Intent getTwitterIntent(Context context, String title, String url) {
        // Uri.encode escapes reserved characters, so a title such as "A&B" becomes "A%26B" and
        // cannot split the query into an extra parameter.
        return view("https://twitter.com/intent/tweet?text=" + Uri.encode(title) + "&url=" + Uri.encode(url));
    }

    public static Intent getGooglePlusIntent(Context context, String title, String url) {
        return view("https://plus.google.com/share?url=" + Uri.encode(url));
    }

    public static Intent getVkIntent(Context context, String title, String url) {
        return view("https://vk.com/share.php?url=" + Uri.encode(url) + "&title=" + Uri.encode(title));
    }
}
