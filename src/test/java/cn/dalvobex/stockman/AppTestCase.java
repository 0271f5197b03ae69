package cn.dalvobex.stockman;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does, offline, and calls its page's plug-ins as the page does. */
public abstract class AppTestCase {

    protected stockman app;

    /** What the plug-in answered, in order. */
    protected final List<PluginResult> results = new ArrayList<PluginResult>();

    @Before
    public void startOffline() {
        // No network: analytics keeps its events on the device instead of sending them.
        setNetwork(null);
        // setup() runs onCreate through onResume, so analytics is already reached while the
        // network is off.
        app = Robolectric.buildActivity(stockman.class).setup().get();
    }

    /** Sets the device's active network; null: none. */
    protected static void setNetwork(NetworkInfo network) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    /** The preferences where the app keeps the signed-in account. */
    protected SharedPreferences userlogin() {
        return app.getSharedPreferences("userlogin", Context.MODE_PRIVATE);
    }

    /** The page's Cordova web view, which CordovaActivity keeps to itself. */
    protected CordovaWebView appView() throws Exception {
        // CordovaActivity's appView field is read by name, so renaming it there breaks every test.
        Field field = CordovaActivity.class.getDeclaredField("appView");
        field.setAccessible(true);
        return (CordovaWebView) field.get(app);
    }

    /** Calls the service Callback as the page's cordova.exec does, with its arguments as JSON text. */
    protected boolean exec(String action, String rawArgs) throws Exception {
        CordovaWebView appView = appView();
        // The callback id differs per call. Results are collected here instead of being sent to
        // the page.
        return appView.getPluginManager().getPlugin("Callback").execute(action, rawArgs,
                new CallbackContext("Callback" + results.size(), appView) {
                    @Override
                    public void sendPluginResult(PluginResult result) {
                        results.add(result);
                    }
                });
    }

    /** The last URL the page's web view loaded: a script that the app ran in it starts with javascript:. */
    protected String lastLoaded() throws Exception {
        // The shadow records the last URL only, so call this right after the step under test.
        return shadowOf((WebView) appView().getView()).getLastLoadedUrl();
    }
}
