package cn.dalvobex.stockman.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import cn.dalvobex.stockman.AppTestCase;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Analytics keeps the first context it is given for the life of the process, so this class holds its
 * only test (surefire runs each class in a process of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends AppTestCase {

    /** Whether analytics has kept all these words on the device. */
    private boolean analyticsHolds(String... words) throws Exception {
        for (File file : app.getFilesDir().listFiles()) {
            // Analytics keeps its unsent events in files under this prefix.
            if (file.getName().startsWith("mobclick_agent_cached_")) {
                // ISO-8859-1 maps each byte to one char, so any bytes decode and ASCII words still
                // match.
                String cache = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
                boolean all = true;
                for (String word : words) {
                    // All words must be in one file. Words spread over several files do not count.
                    all &= cache.contains(word);
                }
                if (all) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void eventsReachAnalytics() throws Exception {
        // Analytics drops events from an app without a signing certificate: give the app one.
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        // The JDK's cacerts file serves only as a source of some certificate. A null password
        // loads it without the integrity check.
        try (InputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
            trusted.load(in, null);
        }
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // Any certificate will do, so the first alias is taken.
        info.signatures = new Signature[] {
                new Signature(trusted.getCertificate(trusted.aliases().nextElement()).getEncoded()) };
        // The package is installed again so that the package manager answers with the signed info.
        shadowOf(app.getPackageManager()).installPackage(info);

        assertTrue(exec("onEvent", "[\"open_quote\"]"));
        assertTrue(exec("onKVEvent", "[\"buy\", {\"stock\": \"600000\", \"price\": 42.5}]"));
        // Each event answers exactly once, with OK.
        assertEquals(2, results.size());
        for (PluginResult result : results) {
            assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        }
        // Analytics writes its cache in the background. Poll every 100 ms for up to 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (!analyticsHolds("open_quote", "buy", "stock", "600000", "price", "42.5")
                && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // The check is repeated after the loop so that a timeout fails with an assertion.
        assertTrue(analyticsHolds("open_quote", "buy", "stock", "600000", "price", "42.5"));
    }

}
