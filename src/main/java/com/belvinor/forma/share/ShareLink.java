package com.belvinor.forma.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a link as plain text through the system chooser.
 */
public class ShareLink {

    public static void ShareLinkOnSM(String link, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, link);
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
