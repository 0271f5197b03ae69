/*
 * Checks that the launcher loads the bundled start page and registers Callback as that plug-in's
 * class.
 */
package cn.dalvobex.stockman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.dalvobex.stockman.plugin.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockmanTest extends AppTestCase {

    @Test
    public void startLoadsThePageWithTheCallbackPlugin() throws Exception {
        // The last load is the page itself, so no script was loaded after it during setup.
        assertEquals("file:///android_asset/www/index.html", lastLoaded());
        assertTrue(appView().getPluginManager().getPlugin("Callback") instanceof Callback);
    }
}
