/*
 * Drives the in-app community end to end: a test signs in by writing the userlogin preferences,
 * opens the share screen through the Callback plug-in's Share action, presses its buttons, then
 * reads the feeds CommunitySDK keeps and the text the community screen lists. Each test starts
 * from AppTestCase's offline app, and goOnline then reports a connected network, because
 * CommunitySDK answers a post with NO_NETWORK when there is none. Feed counts are compared with a
 * size taken first, so they hold whatever posts an earlier test left.
 */
package cn.dalvobex.stockman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.ui.widgets.FeedEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest extends AppTestCase {

    /** The community is reached over the network; the app itself was started offline. */
    @Before
    public void goOnline() {
        // Connected Wi-Fi: CommunitySDK.isOnline needs a non-null active network whose isConnected
        // is true.
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Writes the account as the app keeps it after a sign-in; gender is stored text, here 男, 女 or
     * empty.
     */
    private void signIn(String gender) {
        userlogin().edit().putString("uid", "u-1").putString("source", "WEIXIN").putString("username", "老王")
                .putString("profile_image_url", "http://img/1.png").putString("gender", gender).commit();
    }

    /** Opens the share screen the way the page does, through Share with the in-app target. */
    private sns_share_activity openShareScreen(String text, String imagePath) throws Exception {
        // The JSON is built by concatenation, so text and imagePath must hold no quote or
        // backslash; for the target manniu, Share starts sns_share_activity, as the next lines
        // check.
        exec("Share", "[\"manniu\", \"" + text + "\", \"" + imagePath + "\"]");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(sns_share_activity.class.getName(), started.getComponent().getClassName());
        sns_share_activity screen = Robolectric.buildActivity(sns_share_activity.class, started).setup().get();
        // Robolectric's Activity.getCurrentFocus answers only what a test sets; Android answers the window's.
        shadowOf(screen).setCurrentFocus(screen.getWindow().getCurrentFocus());
        return screen;
    }

    /**
     * Returns index 0 because CommunitySDK inserts each kept feed at the front; the size check
     * before it proves exactly one feed was added.
     */
    private FeedItem post(String text, String imagePath) throws Exception {
        int before = CommunityFactory.getCommSDK(app).getFeeds().size();
        sns_share_activity screen = openShareScreen(text, imagePath);
        screen.findViewById(R.id.umeng_comm_post_ok_btn).performClick();
        List<FeedItem> feeds = CommunityFactory.getCommSDK(app).getFeeds();
        assertEquals(before + 1, feeds.size());
        assertTrue(screen.isFinishing());
        return feeds.get(0);
    }

    /**
     * Collects every TextView's text depth first in child order; on the community screen this puts
     * the user line at index 0, then one entry per feed, such as 老王: 看好这只股票.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * setup takes the new activity through onResume, where CommunityMainFragment signs in and
     * fills its views, so the texts are read after that.
     */
    private List<String> communityScreen() throws Exception {
        assertTrue(exec("OpenCommunity", "[]"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(sns_main_activity.class.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(sns_main_activity.class, started).setup().get();
        return texts(screen.findViewById(R.id.container));
    }

    @Test
    public void aFeedSharedInTheAppShowsOnTheCommunityScreen() throws Exception {
        signIn("男");
        // A real 8 by 8 PNG, so the share screen has a file it can show, which the ImageView check
        // relies on.
        File image = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        sns_share_activity screen = openShareScreen("看好这只股票", image.getPath());
        assertEquals("看好这只股票",
                ((FeedEditText) screen.findViewById(R.id.umeng_comm_share_msg_edittext)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.umen_comm_share_image)).getDrawable());

        screen.findViewById(R.id.umeng_comm_post_ok_btn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        FeedItem feed = CommunityFactory.getCommSDK(app).getFeeds().get(0);
        assertEquals("看好这只股票", feed.text);
        assertEquals(image.getPath(), feed.imageUrls.get(0).originImageUrl);
        assertEquals(image.getPath(), feed.imageUrls.get(0).thumbnail);
        assertEquals("u-1", feed.creator.id);
        assertEquals(Source.WEIXIN, feed.creator.source);
        assertEquals("老王", feed.creator.name);
        assertEquals(CommUser.Gender.MALE, feed.creator.gender);

        // Index 0 shows the name because it is not empty; each feed line is the creator's name, a
        // colon and the text.
        List<String> shown = communityScreen();
        assertEquals("老王", shown.get(0));
        assertTrue(shown.toString(), shown.contains("老王: 看好这只股票"));
    }

    @Test
    public void theAuthorsGenderStaysUnsetWhenBlankAndAPostMayHaveNoImage() throws Exception {
        signIn("");
        FeedItem feed = post("无图", "");
        // A blank gender leaves the creator's gender null, though CustomLoginImpl gives MALE for a
        // blank one; an empty path posts with no images.
        assertNull(feed.creator.gender);
        assertTrue(feed.imageUrls.isEmpty());

        signIn("女");
        // No file is at this path, yet the post is kept.
        assertEquals(CommUser.Gender.FEMALE, post("有图", "/sdcard/shot.png").creator.gender);
    }

    @Test
    public void aFailedPostKeepsTheShareScreenOpenWithTheText() throws Exception {
        signIn("男");
        int before = CommunityFactory.getCommSDK(app).getFeeds().size();
        sns_share_activity screen = openShareScreen("看好这只股票", "");
        // The network goes after the screen has opened, so postFeed answers NO_NETWORK and the
        // screen stays open with its text.
        setNetwork(null);
        screen.findViewById(R.id.umeng_comm_post_ok_btn).performClick();
        assertFalse(screen.isFinishing());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals("看好这只股票",
                ((FeedEditText) screen.findViewById(R.id.umeng_comm_share_msg_edittext)).getText().toString());
        assertEquals(before, CommunityFactory.getCommSDK(app).getFeeds().size());
    }

    @Test
    public void withoutAUidTheShareScreenPostsNothing() throws Exception {
        // No signIn, so userlogin holds no uid; goOnline has the network up, so the refusal cannot
        // come from a missing network.
        int before = CommunityFactory.getCommSDK(app).getFeeds().size();
        sns_share_activity screen = openShareScreen("看好这只股票", "/sdcard/shot.png");
        screen.findViewById(R.id.umeng_comm_post_ok_btn).performClick();
        assertEquals("您需要注册或重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(before, CommunityFactory.getCommSDK(app).getFeeds().size());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void backClosesTheShareScreen() throws Exception {
        sns_share_activity screen = openShareScreen("看好这只股票", "");
        screen.findViewById(R.id.umeng_comm_post_back_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCommunityScreenSignsInThroughTheApp() throws Exception {
        // Each communityScreen call builds a new activity whose resume asks CustomLoginImpl again,
        // so the second call sees the account written in between.
        assertEquals("未登录", communityScreen().get(0));
        userlogin().edit().putString("uid", "u-2").putString("source", "qq").commit();
        // No username was stored, so the fragment falls back to the uid.
        assertEquals("u-2", communityScreen().get(0));
    }

    @Test
    public void customLoginImplBuildsTheUserFromUserlogin() {
        final List<CommUser> users = new ArrayList<CommUser>();
        LoginListener listener = new LoginListener() {
            @Override
            public void onComplete(int stCode, CommUser user) {
                assertEquals(200, stCode);
                users.add(user);
            }
        };
        CustomLoginImpl login = new CustomLoginImpl();

        assertFalse(login.isLogined(app));
        login.login(app, listener);
        // Signed out, login still answers with status 200, but with a null user.
        assertNull(users.get(0));

        signIn("女");
        assertTrue(login.isLogined(app));
        login.login(app, listener);
        CommUser user = users.get(1);
        assertEquals("u-1", user.id);
        assertEquals(Source.WEIXIN, user.source);
        assertEquals("老王", user.name);
        assertEquals("http://img/1.png", user.iconUrl);
        assertEquals(CommUser.Gender.FEMALE, user.gender);

        signIn("");
        login.login(app, listener);
        // A blank stored gender comes out as MALE here.
        assertEquals(CommUser.Gender.MALE, users.get(2).gender);
    }
}
