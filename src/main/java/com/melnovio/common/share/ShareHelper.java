/*
 * Opens the system share chooser with a plain-text message: the share_text string with the
 * app_link string filled in, under the share string as its title.
 */
package com.melnovio.common.share;

import android.content.Intent;

import com.melnovio.common.R;
import com.melnovio.common.base.BaseTikActivity;

public class ShareHelper {
    public static void share(BaseTikActivity activity) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text, activity.getString(R.string.app_link)));
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.share)));
    }
}
