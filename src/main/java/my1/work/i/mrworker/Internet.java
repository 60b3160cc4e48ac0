/*
 * Checks whether an active network is connected and, if not, shows an alert with only an OK
 * button. Complain, EditField, Feedback, Login and MapsActivity call it in onCreate and ignore the
 * result.
 */
package my1.work.i.mrworker;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Internet {

    public boolean isNetworkConnectionAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Having no active network counts as offline.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        if (!isConnected) {
            new AlertDialog.Builder(context)
                    .setTitle("No Internet Connection")
                    .setMessage("Please check your internet connection and try again.")
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
        return isConnected;
    }
}
