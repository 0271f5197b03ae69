package cn.dalvobex.stockman;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.ui.fragments.CommunityMainFragment;

/**
 * The community's main screen. The community signs in through CustomLoginImpl, which this
 * activity registers with it.
 */
public class sns_main_activity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sns_main_activity);
        // This is set before the fragment below starts, so the community finds the app's sign-in
        // when it resumes.
        CommunityFactory.getCommSDK(getApplicationContext()).setLoginImpl(new CustomLoginImpl());
        // After a restore, the fragment manager re-creates the fragment itself. Adding it again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CommunityMainFragment()).commit();
        }
    }
}
