/*
 * Builds ACTION_SEND intents and starts them through a chooser titled with the given title,
 * launched from the given activity.
 */
package com.brirodor.Engine.Tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Opens the system share chooser.
 */
public class ShareUtil {

    public static void shareUrl(Activity activity, String url, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The URL travels as the plain-text body, and the title also goes along as the subject.
        intent.putExtra(Intent.EXTRA_TEXT, url);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    public static void shareImages(Activity activity, ArrayList<Uri> imageList, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageList);
        // This lets the chosen app read the content URIs in the list.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
