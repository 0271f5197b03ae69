/*
 * Calls the Callback plug-in's actions through AppTestCase.exec and checks what the page or user
 * would see: plug-in results, toasts, scripts run in the page, started activities and the
 * userlogin preferences. A test gives a platform an account with UMSocialService.setAccount before
 * Login or Share uses it. Results are appended in answer order, so results.get(n) is the n-th
 * answer; Login and Share give none, which tests check by results staying empty.
 */
package cn.dalvobex.stockman.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;

import cn.dalvobex.stockman.AppTestCase;
import cn.dalvobex.stockman.SubAppActivity;
import cn.dalvobex.stockman.R;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallbackTest extends AppTestCase {

    /**
     * setAccount is static, so clearing every platform first keeps accounts set for another test
     * out of this one.
     */
    @Before
    public void signEveryoneOut() {
        for (SHARE_MEDIA platform : SHARE_MEDIA.values()) {
            UMSocialService.setAccount(platform, null, null, null);
        }
    }

    /**
     * Pairs arguments as key then value: profile("sex", "1") gives {sex=1}; an odd count throws at
     * i + 1.
     */
    private static Map<String, Object> profile(String... keysAndValues) {
        Map<String, Object> profile = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            profile.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return profile;
    }

    /**
     * getStatus returns an int, hence the ordinal; this fails with IndexOutOfBoundsException when
     * nothing has answered.
     */
    private void assertOk() {
        assertEquals(PluginResult.Status.OK.ordinal(), results.get(results.size() - 1).getStatus());
    }

    /**
     * The second argument is a string, not an object, so the JSONException leaves execute rather
     * than becoming an error result.
     */
    @Test(expected = JSONException.class)
    public void onKVEventWithoutAnObjectIsAJsonError() throws Exception {
        exec("onKVEvent", "[\"buy\", \"price\"]");
    }

    @Test
    public void openAppShowsThePageInSubApp() throws Exception {
        assertTrue(exec("OpenApp", "[\"file:///android_asset/www/index.html#quotes\"]"));
        assertOk();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SubAppActivity.class.getName(), started.getComponent().getClassName());
        SubAppActivity sub = Robolectric.buildActivity(SubAppActivity.class, started).setup().get();
        assertEquals("file:///android_asset/www/index.html#quotes",
                shadowOf((WebView) sub.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void toastShowsTheText() throws Exception {
        assertTrue(exec("Toast", "[\"已收藏\"]"));
        assertOk();
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSucceedsOnlyOnASignedInPlatform() throws Exception {
        UMSocialService.setAccount(SHARE_MEDIA.QQ, "qq-1", "token-1", profile());
        exec("Login", "[\"qq\"]");

        assertTrue(exec("Share", "[\"qq\", \"看好这只股票\", \"/sdcard/shot.png\"]"));
        // Success is shown by a toast with a trailing full stop, and the posted media holds the
        // text.
        assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
        BaseShareContent posted = (BaseShareContent) UMSocialService.lastPost(SHARE_MEDIA.QQ).media;
        assertEquals("看好这只股票", posted.content);

        // @Before cleared every account and only QQ got one back, so Qzone fails with code -101.
        exec("Share", "[\"qzone\", \"看好这只股票\", \"/sdcard/shot.png\"]");
        assertEquals("分享失败[-101] 没有授权", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }

    @Test
    public void loginKeepsTheAccountAndGivesThePageItsToken() throws Exception {
        UMSocialService.setAccount(SHARE_MEDIA.WEIXIN, "wx-7", "token-7",
                profile("nickname", "老王", "headimgurl", "http://img/7.png", "sex", "1"));

        assertTrue(exec("Login", "[\"weixin\"]"));

        SharedPreferences sp = userlogin();
        assertEquals("wx-7", sp.getString("uid", null));
        assertEquals("token-7", sp.getString("password", null));
        // The page passed weixin, but the kept source is the upper-case WEIXIN, and sex 1 was kept
        // as 男.
        assertEquals("WEIXIN", sp.getString("source", null));
        assertEquals("老王", sp.getString("username", null));
        assertEquals("http://img/7.png", sp.getString("profile_image_url", null));
        assertEquals("男", sp.getString("gender", null));
        // The page gets its token as a script calling setToken with a JSON object; the substring
        // drops the javascript:setToken( prefix and the two closing characters ); to leave that
        // object.
        String js = lastLoaded();
        assertTrue(js, js.startsWith("javascript:setToken({") && js.endsWith("});"));
        JSONObject token = new JSONObject(js.substring("javascript:setToken(".length(), js.length() - 2));
        assertEquals("wx-7", token.getString("id"));
        assertEquals("老王", token.getString("username"));
        assertEquals("token-7", token.getString("password"));
        assertEquals("WEIXIN", token.getString("sso"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void loginReadsEachPlatformsProfileKeysAndOnly1Or男IsMale() throws Exception {
        // QQ's name comes from screen_name, and its nickname is not used.
        UMSocialService.setAccount(SHARE_MEDIA.QQ, "qq-2", "t",
                profile("screen_name", "小李", "profile_image_url", "http://img/2.png", "gender", "男",
                        "nickname", "wrong"));
        exec("Login", "[\"qq\"]");
        assertEquals("小李", userlogin().getString("username", null));
        assertEquals("http://img/2.png", userlogin().getString("profile_image_url", null));
        assertEquals("男", userlogin().getString("gender", null));

        UMSocialService.setAccount(SHARE_MEDIA.SINA, "sina-3", "t", profile("screen_name", "小张", "gender", "m"));
        exec("Login", "[\"sina\"]");
        assertEquals("小张", userlogin().getString("username", null));
        // Sina's gender m is kept as 女: only 1 or 男 count as male, as the weixin sex 2 below also
        // shows.
        assertEquals("女", userlogin().getString("gender", null));

        UMSocialService.setAccount(SHARE_MEDIA.WEIXIN, "wx-4", "t", profile("nickname", "阿花", "sex", "2"));
        exec("Login", "[\"weixin\"]");
        assertEquals("女", userlogin().getString("gender", null));
    }

    @Test
    public void loginWithoutAUidTellsThePageAndKeepsNothing() throws Exception {
        // No account was set, so Login gets no uid: it still answers true, tells the page 授权失败 by
        // script and keeps no uid.
        assertTrue(exec("Login", "[\"qq\"]"));
        assertEquals("javascript:toast('授权失败');", lastLoaded());
        assertFalse(userlogin().contains("uid"));
    }

    @Test
    public void registKeepsTheAccountAndIsLoginedAnswersFromIt() throws Exception {
        assertTrue(exec("IsLogined", "[]"));
        assertEquals("false", results.get(0).getMessage());

        // Arguments are uid, username, password and source; the answer echoes them as a JSON
        // object, and the password is kept.
        assertTrue(exec("Regist", "[\"u-9\", \"小赵\", \"token-9\", \"qq\"]"));
        JSONObject answer = new JSONObject(results.get(1).getMessage());
        assertEquals("u-9", answer.getString("uid"));
        assertEquals("小赵", answer.getString("username"));
        assertEquals("token-9", answer.getString("password"));
        assertEquals("qq", answer.getString("source"));
        assertEquals("token-9", userlogin().getString("password", null));

        exec("IsLogined", "[]");
        assertEquals("true", results.get(2).getMessage());
    }

    @Test
    public void isLoginedIsTrueWithASourceAlone() throws Exception {
        // A source alone is enough for true; no uid is stored.
        userlogin().edit().putString("source", "QQ").commit();
        exec("IsLogined", "[]");
        assertEquals("true", results.get(0).getMessage());
    }

    @Test
    public void anUnknownActionAnswersFalse() throws Exception {
        // Logout is not handled, so execute answers false and sends nothing.
        assertFalse(exec("Logout", "[]"));
        assertTrue(results.isEmpty());
    }
}
