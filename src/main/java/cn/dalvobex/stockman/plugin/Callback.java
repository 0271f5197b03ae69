/*
 * Connects JavaScript calls from a Cordova web view to native features: analytics events through
 * MobclickAgent, launching other activities, toasts, social sharing, third-party OAuth login, and
 * a login record kept in the "userlogin" shared preferences. execute picks a branch by action
 * name. Simple actions finish there with callbackContext.success(), while Share, Login, IsLogined
 * and Regist return true at once and leave any reply to their helper. Login, Regist and isLogined
 * share state only through preference keys such as uid, username, password and source, so
 * isLogined reports what the other two wrote. Login answers asynchronously by running
 * setToken(...) in the page rather than through the callback context.
 */
package cn.dalvobex.stockman.plugin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.dalvobex.stockman.SubAppActivity;
import cn.dalvobex.stockman.sns_main_activity;
import cn.dalvobex.stockman.sns_share_activity;
import cn.dalvobex.stockman.stockman;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Callback extends CordovaPlugin {

	
    /**
     * Returns false only for an unrecognized action; a JSONException from a missing or mistyped
     * argument propagates out to Cordova.
     */
    @Override
    public boolean execute(String action, JSONArray args,  final CallbackContext callbackContext) throws JSONException{
    	//MobclickAgent
    	if (action.equals("onEvent")) {  
    		// args[0] is the event id; getString throws if that argument is missing.
    		MobclickAgent.onEvent(this.cordova.getActivity().getApplicationContext(), args.getString(0));
        }else if (action.equals("onKVEvent")) {
			String id = args.getString(0);
			// args[1] must be a JSON object and each value is coerced to a string, so
			// {"page":"home","n":3} becomes the map page=home, n=3.
			JSONObject keyObj = args.getJSONObject(1);
			Map<String, String> map = new HashMap<String, String>();
			Iterator<String> iter = keyObj.keys();
			while (iter.hasNext()) {
				String key = iter.next();
				String value = keyObj.getString(key);
				map.put(key, value);
			}
			
			MobclickAgent.onEvent(this.cordova.getActivity().getApplicationContext(), id, map);
			
		} else if (action.equals("OpenApp")){
			// args[0] is handed to SubAppActivity unchanged as the "url" extra.
			Intent intent = new Intent(this.cordova.getActivity(), SubAppActivity.class);
			intent.putExtra("url", args.getString(0));
			this.cordova.getActivity().startActivity(intent);
			
		}
    	
    	
    	//share
    	else if (action.equals("Toast")){
    		// The cast assumes the host activity is stockman; any other activity would throw
    		// ClassCastException. Every helper below relies on the same assumption.
    		stockman mContext = (stockman) this.cordova.getActivity();
    		final String text = args.getString(0);
    		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    	}
    	else if (action.equals("Share")){
    		Share(args, callbackContext);
            // Returns without success(); whether a result is sent is up to the helper.
            return true;  
    	} else if (action.equals("Login")){
    		Login(args, callbackContext);
            return true;  
    	} else if (action.equals("IsLogined")){
    		isLogined(args, callbackContext);
            return true;  
    	} else if (action.equals("Regist")){
    		Regist(args, callbackContext);
            return true;  
    	} else if (action.equals("OpenCommunity")){
			Intent intent = new Intent(this.cordova.getActivity(), sns_main_activity.class);
			this.cordova.getActivity().startActivity(intent);
			
		} else {
			return false;
		}
        // Reached only by the actions that complete here: onEvent, onKVEvent, OpenApp, Toast and
        // OpenCommunity.
        callbackContext.success();
        return true;
    }
    
    /**
     * Reports true when either uid or source is stored, and false only when both are empty
     * strings.
     */
    private void isLogined(JSONArray args, final CallbackContext callbackContext) throws JSONException{
    	PluginResult result;
    	stockman mContext = (stockman) this.cordova.getActivity();
		SharedPreferences sp = mContext.getApplicationContext()
				.getSharedPreferences("userlogin",
						stockman.MODE_PRIVATE);
		String id = sp.getString("uid", "");
		String source = sp.getString("source", "");
		if (id.equals("") && source.equals("")){
			result = new PluginResult(PluginResult.Status.OK, false);
		} else {
			result = new PluginResult(PluginResult.Status.OK, true);
		}
		callbackContext.sendPluginResult(result);
    }
    
    /**
     * Expects args as [uid, userName, accessToken, source]. The token is stored under "password",
     * the same key Login writes, and the four values are echoed back to JavaScript as a JSON
     * object.
     */
    private void Regist(JSONArray args, final CallbackContext callbackContext) throws JSONException{
    	String id = args.getString(0);
		String userName = args.getString(1);
		String accessToken = args.getString(2);
		String source = args.getString(3);
    	stockman mContext = (stockman) this.cordova.getActivity();
		SharedPreferences sp = mContext.getApplicationContext()
				.getSharedPreferences("userlogin",
						stockman.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("uid", id);
		editor.putString("username", userName);
		editor.putString("password", accessToken);
		editor.putString("source", source);
		// commit writes synchronously, so a following IsLogined call sees the new values.
		editor.commit();
		
		JSONObject jsonRes = new JSONObject();
		jsonRes.put("uid", id);
		jsonRes.put("username", userName);
		jsonRes.put("password", accessToken);
		jsonRes.put("source", source);
		
        PluginResult result = new PluginResult(PluginResult.Status.OK, jsonRes);
        callbackContext.sendPluginResult(result);
    	
    	
	}

	/**
	 * Expects args as [target, content, imageFilePath]. No PluginResult is sent; progress and
	 * outcome reach the user only as toasts from the post listener.
	 */
	private void Share(JSONArray args, final CallbackContext callbackContext) throws JSONException {
		
		stockman mContext = (stockman) this.cordova.getActivity();
		
		final UMSocialService mController = mContext.mShareController;
		
		final String target = args.getString(0);
		final String content = args.getString(1);
		final String imaeFilePath = args.getString(2);

		// Default platform: an unrecognized target ends in the generic branch and is posted here,
		// e.g. target "foo" shares content and image to SINA.
		SHARE_MEDIA targetMedia = SHARE_MEDIA.SINA;
		
		
		// Decoded before the target is checked, so the "manniu" path also reads the file;
		// decodeFile returns null when the file cannot be decoded.
		UMImage image = new UMImage(mContext, BitmapFactory.decodeFile(imaeFilePath));
		// "manniu" is handled in-app by sns_share_activity with the raw file path and never
		// reaches the share controller.
		if (target.equals("manniu")){
			Intent intent = new Intent(this.cordova.getActivity(), sns_share_activity.class);
			intent.putExtra("content", content);
			intent.putExtra("imageUrl", imaeFilePath);
			this.cordova.getActivity().startActivity(intent);

		} else{
			
			// Each named platform gets its own content object set on the shared controller, and
			// postShare then posts to the matching targetMedia.
			if (target.equals("qq")){
				// 设置分享图片
				targetMedia = SHARE_MEDIA.QQ;
				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.setShareMedia(image);
				qqShareContent.setShareContent(content);
				mController.setShareMedia(qqShareContent);
			}else if (target.equals("qzone")){
				// 设置分享图片
				targetMedia = SHARE_MEDIA.QZONE;
				QZoneShareContent qzone = new QZoneShareContent();
				qzone.setShareContent(content);
				qzone.setTitle("慢牛分享");
				qzone.setShareImage(image);
				qzone.setTargetUrl("http://www.baidu.com");
				mController.setShareMedia(qzone);
			}else if (target.equals("tencentweibo")){
				// 设置分享图片
				targetMedia = SHARE_MEDIA.TENCENT;
				TencentWbShareContent tencentCotent = new TencentWbShareContent();
				tencentCotent.setShareContent(content);
				tencentCotent.setShareImage(image);
				mController.setShareMedia(tencentCotent);
			}else if (target.equals("sina-weibo")){
				// 设置分享图片
				targetMedia = SHARE_MEDIA.SINA;
				SinaShareContent sinaCotent = new SinaShareContent();
				sinaCotent.setShareContent(content);
				// This branch decodes the file a second time instead of reusing image.
				sinaCotent.setShareImage(new UMImage(this.cordova.getActivity(), BitmapFactory.decodeFile(imaeFilePath)));
				mController.setShareMedia(sinaCotent);
			}else if (target.equals("weixin")){
				// 设置分享图片
				targetMedia = SHARE_MEDIA.WEIXIN;
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				// For both WeiXin targets the text goes into the title field rather than the share
				// content.
				weixinContent.setTitle(content);
				weixinContent.setTargetUrl("http://www.baidu.com");
				weixinContent.setShareImage(image);
				mController.setShareMedia(weixinContent);
			}else if (target.equals("pengyouquan")){
				// 设置分享图片
				targetMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.setTitle(content);
				circleMedia.setTargetUrl("http://www.baidu.com");
				circleMedia.setShareImage(image);
				mController.setShareMedia(circleMedia);
			}else {
				// evernote and youdaonote pick their media here; any other target keeps SINA.
				// Content and image are set directly on the controller instead of through a
				// platform-specific object.
				if (target.equals("evernote")){
					targetMedia = SHARE_MEDIA.EVERNOTE;
				} else  if (target.equals("youdaonote")){
					targetMedia = SHARE_MEDIA.YNOTE;
				}
				mController.setShareContent(content);
				mController.setShareMedia(image);
			}
			
			// Posts asynchronously; the listener only shows toasts, so the page is never told the
			// outcome.
			mController.postShare(mContext, targetMedia,
					new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {
							Toast.makeText(mContext, "开始分享.",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onComplete(SHARE_MEDIA platform, int eCode,
								SocializeEntity entity) {
							// 200 means success. -101 adds a "not authorized" label, and any other
							// code shows an empty message, e.g. "分享失败[-104] ".
							if (eCode == 200) {
								Toast.makeText(mContext, "分享成功.",
										Toast.LENGTH_SHORT).show();
							} else {
								String eMsg = "";
								if (eCode == -101) {
									eMsg = "没有授权";
								}
								Toast.makeText(mContext,
										"分享失败[" + eCode + "] " + eMsg,
										Toast.LENGTH_SHORT).show();
							}
							
						}
					});
		}
	}
	
	/**
	 * Expects args as [target]; the result goes back to the page through ExecuteJavascript, never
	 * through callbackContext.
	 */
	private void Login(JSONArray args, final CallbackContext callbackContext) throws JSONException{

		final stockman mContext = (stockman) this.cordova.getActivity();
		
		UMSocialService mController = mContext.mLoginController;
		
		final String target = args.getString(0);
		
		// Upper-cases the name to match a SHARE_MEDIA constant, e.g. "qq" to QQ and "weixin" to
		// WEIXIN. An unknown name makes valueOf throw IllegalArgumentException before any OAuth
		// starts.
		SHARE_MEDIA targetMedia = SHARE_MEDIA.valueOf(target.toUpperCase());
		
		mController.doOauthVerify(mContext, targetMedia,new SocializeListeners.UMAuthListener(){
			// Cancel, error and start are ignored, so in those cases the page gets no response.
			@Override
			public void onCancel(SHARE_MEDIA platform) {

			}

			@Override
			public void onComplete(Bundle value, final SHARE_MEDIA platform) {
				// Authorization counts as successful only when the returned bundle has a non-empty
				// uid.
				if(value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					mContext.ExecuteJavascript("toast('授权成功');");
					final String uid = value.getString("uid");
					final String password = value.getString("access_token");
					
					Log.i("TestData", "uid"+uid);
					
					SharedPreferences sp = mContext.getApplicationContext()
							.getSharedPreferences("userlogin",
									stockman.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					// uid, the access token (as "password") and the platform name are committed
					// first, so IsLogined already reports true even if the profile fetch below
					// fails.
					editor.putString("uid", uid);
					editor.putString("password", password);
					editor.putString("source", platform.toString());
					editor.commit();
					
					
					// The profile request is made only after a successful authorization, for the
					// same platform.
					mController.getPlatformInfo(mContext, platform,  new SocializeListeners.UMDataListener() {
						
						 @Override
						 public void onStart() {
						     mContext.ExecuteJavascript("toast('获取平台数据开始...');");
						 }
						
						 @Override
						 public void onComplete(int status, Map<String, Object> info) {
						     if(status == 200 && info != null){
						    	 
						    	 String userName = "";
						    	 String userImageUrl = "";
						    	 String userGender = "";
						    	 
						    	 // Field names differ by platform: WEIXIN uses nickname,
						    	 // headimgurl and sex, while SINA and QQ use screen_name,
						    	 // profile_image_url and gender. Other platforms leave all three
						    	 // empty. Appending "" turns a missing key into the string "null".
						    	 switch (platform){
						    	 case WEIXIN:
						    		 //screen_name
						    	 	userName = info.get("nickname") + "";
						    		//profile_image_url
						    	 	userImageUrl = info.get("headimgurl") + "";
						    		//gender
						    	 	userGender = info.get("sex") + "";
						    	 	break;
						    	 case SINA:
						    	 case QQ:
						    		 //screen_name
							    	 	userName = info.get("screen_name") + "";
							    		//profile_image_url
							    	 	userImageUrl = info.get("profile_image_url") + "";
							    		//gender
							    	 	userGender = info.get("gender") + "";
						    		 break;
						    	 }
						    	 
						    	 
						    	SharedPreferences sp = mContext.getApplicationContext()
						    			.getSharedPreferences("userlogin",
						    							stockman.MODE_PRIVATE);
						    	SharedPreferences.Editor editor = sp.edit();
						    	editor.putString("username", userName);
						    	editor.putString("profile_image_url", userImageUrl);
						    	// "1" or "男" is stored as male (男). Everything else, including
						    	// "null" or the empty value from an unlisted platform, is stored
						    	// as female (女).
						    	if (userGender.equals("1") || userGender.equals("男")){
						    		editor.putString("gender", "男");
						    	} else {
						    		editor.putString("gender", "女");
						    	}
						    	editor.commit();
						    	
						    	JSONObject jsonRes = new JSONObject();
								
								try {
									jsonRes.put("id", uid);
									jsonRes.put("username", userName);
									jsonRes.put("password", password);
									// The page receives
									// setToken({"id":...,"username":...,"password":...,"sso":...}),
									// with the JSON inlined as a JavaScript object literal.
									jsonRes.put("sso", platform.toString());
									
									String back = jsonRes.toString();
						            String js = "setToken(" + back + ");";
						            mContext.ExecuteJavascript(js);
								} catch (JSONException e) {
									// A JSONException here skips setToken, but the preferences are
									// already committed.
									e.printStackTrace();
								}
						         
						     } else{
						         // On a non-200 status or null info only a log line is written;
						         // the uid and token saved earlier remain.
						         com.umeng.common.message.Log.d("TestData" ,"发生错误："+status);
						     }
						 }
					});
					
				}
				else {
					mContext.ExecuteJavascript("toast('授权失败');");
				}
				
			}

			@Override
			public void onError(SocializeException e,
					SHARE_MEDIA platform) {
				
			}

			@Override
			public void onStart(SHARE_MEDIA platform) {
				
			}
			
		});
	}
	

}
