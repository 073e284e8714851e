// Stand-in for ZJBaseUtils' ReachabilityManager (no registry serves it): follows Android's connectivity broadcasts.
package com.rallalia.ZJBaseUtils.Net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ReachabilityManager extends BroadcastReceiver {

    public interface NetworkCallback {
        void onNetworkChanged(Boolean connected, int networkType);
    }

    private static final ReachabilityManager instance = new ReachabilityManager();
    private NetworkCallback networkCallback;
    private ConnectivityManager connectivityManager;

    public static ReachabilityManager getInstance() {
        return instance;
    }

    public void setNetworkCallback(NetworkCallback callback) {
        networkCallback = callback;
    }

    // CONNECTIVITY_ACTION is sticky: a device also sends the current state on registering.
    public void startMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // The type is ConnectivityManager.TYPE_*, -1 without a network.
        networkCallback.onNetworkChanged(isConnected(), info == null ? -1 : info.getType());
    }
}
