// Stand-in for the IFY JPush module (no registry serves it): the push state the app reads, and its ring channel.
package com.ffly.libjpush;

import android.app.Application;
import android.content.Context;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationManagerCompat;

public class JPushModule {

    public static String jpushRegID;
    public static String jpushAlias;
    public static int errCode;

    public static void initRingChannel(Context context, String channelId) {
        NotificationManagerCompat.from(context).createNotificationChannel(
                new NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_HIGH).setName(channelId).build());
    }

    public static void registerActivityLifecycle(Application application) {
        // No push service here: no notification opens to follow.
    }
}
