/*
 * Keeps one shared instance, made when the class loads, that reports whether the active network is
 * available and connected; the context given to getInstance is not used.
 */
package norvonor.traslatekeyboard.kannadakeyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkMonitor {
    private static NetworkMonitor mInstance = new NetworkMonitor();

    public static NetworkMonitor getInstance(Context context) {
        return mInstance;
    }

    ConnectivityManager connectivityManager;
    boolean connected = false;

    public boolean isOnline(Context con) {
        try {
            connectivityManager = (ConnectivityManager) con
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Online only when there is an active network that is both available and connected.
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;

        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        // Reached only when the check throws; it falls back to the last stored result, initially
        // false.
        return connected;
    }
}
