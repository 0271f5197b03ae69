package cn.dalvobex.stockman;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.apache.cordova.CordovaActivity;

/**
 * The launcher: a Cordova activity that loads the page named by res/xml/config.xml and holds the
 * social services that the Callback plug-in shares and signs in through.
 */
public class stockman extends CordovaActivity {

    public final UMSocialService mShareController = UMServiceFactory.getUMSocialService("com.umeng.share");

    public final UMSocialService mLoginController = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(launchUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics measures a session from this call to the matching onPause, so the two must
        // stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Runs js in the page.
     */
    public void ExecuteJavascript(final String js) {
        // A WebView may be touched only on the UI thread, and plug-ins can call this from other
        // threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // js is not escaped here, so callers must pass complete, valid script.
                appView.loadUrl("javascript:" + js);
            }
        });
    }
}
