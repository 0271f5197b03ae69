package cn.dalvobex.stockman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import cn.dalvobex.stockman.plugin.Callback;

import java.lang.reflect.Field;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockmanTest {

    @Test
    public void startLoadsThePageWithTheCallbackPlugin() throws Exception {
        stockman activity = Robolectric.buildActivity(stockman.class).setup().get();
        CordovaWebView appView = appView(activity);
        assertEquals("file:///android_asset/www/index.html", shadowOf((WebView) appView.getView()).getLastLoadedUrl());
        assertTrue(appView.getPluginManager().getPlugin("Callback") instanceof Callback);
    }

    /** The page's Cordova web view, which CordovaActivity keeps to itself. */
    static CordovaWebView appView(stockman activity) throws Exception {
        Field field = CordovaActivity.class.getDeclaredField("appView");
        field.setAccessible(true);
        return (CordovaWebView) field.get(activity);
    }
}
