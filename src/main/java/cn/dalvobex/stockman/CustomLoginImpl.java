/*
 * Backs the community SDK's Loginable contract with a login kept in the private "userlogin"
 * SharedPreferences file: a non-empty "uid" means logged in, and login builds a CommUser from the
 * stored uid, source, username, profile_image_url and gender.
 */
package cn.dalvobex.stockman;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;

public class CustomLoginImpl implements Loginable{


    /**
     * A missing uid yields the "" default, so this returns false.
     */
    @Override
    public boolean isLogined(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("userlogin",Context.MODE_PRIVATE);
        String uid = sp.getString("uid", "");
        if(uid.equals("")){
            return false;
        }else{
            return true;
        }
    }

    @Override
    public void login(Context context, LoginListener loginListener) {

        SharedPreferences preferences =  context.getApplicationContext().getSharedPreferences("userlogin", Context.MODE_PRIVATE);

        if(preferences==null){
            loginListener.onComplete(200,null);
            return;
        }

        String uid = preferences.getString("uid", "");
        // With no uid the listener still gets code 200, but with a null user.
        if(uid.equals("")){
            loginListener.onComplete(200,null);
            return;
        }

        String source = preferences.getString("source", "");

        String username = preferences.getString("username", "");

        String iconUrl = preferences.getString("profile_image_url", "");

        String gender = preferences.getString("gender","");


        CommUser user = new CommUser(uid);

        // The stored source is upper-cased and must then match a Source constant name, or valueOf
        // throws IllegalArgumentException; an absent source gives "" and throws too.
        user.source = Source.valueOf(source.toUpperCase());

        user.name = username;

        if(iconUrl.equals("")){
            iconUrl = "";
        }
        user.iconUrl = iconUrl;

        // Only exactly "女" gives FEMALE; any other value, an empty one included, gives MALE.
        user.gender = gender.equals("女")? CommUser.Gender.FEMALE : CommUser.Gender.MALE;


        loginListener.onComplete(200, user);

    }

    @Override
    public void logout(Context context, LoginListener loginListener) {
    }
}
