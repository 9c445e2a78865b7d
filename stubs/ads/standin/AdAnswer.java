// Stand-in, not a real SDK: the answer that both ad SDK stand-ins give to a load.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AdAnswer {
    /** How long an ad server takes to answer, in milliseconds. */
    public static final long DELAY = 300;

    private AdAnswer() {
    }

    /**
     * Answers a load later on the main thread: loaded when the device has a connected network at
     * the time of the load, else failed.
     */
    public static void later(Context context, Runnable loaded, Runnable failed) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        Runnable answer = info != null && info.isConnected() ? loaded : failed;
        new Handler(Looper.getMainLooper()).postDelayed(answer, DELAY);
    }

    /** A loaded banner: a solid box with the network's name. */
    public static void showPlaceholder(TextView banner, String network, int color) {
        banner.setText(network);
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(color);
        banner.setGravity(Gravity.CENTER);
        banner.setMinHeight(50);
    }
}
