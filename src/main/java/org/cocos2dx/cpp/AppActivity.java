/*
 * Sets the app going: onCreate hands this activity, in order, to JavaToCppBridge, dg2System's
 * safe-area setup, AdMobHelper, FirebaseManager (with the web client id from resources) and
 * NoticeActivity. onActivityResult passes only results carrying the sign-in request code on to
 * FirebaseManager.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalbevel.DungeonSurvival.R;
import com.telvelix.NoticeActivity;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new JavaToCppBridge().init(this);
        dg2System.PreGetSafeAreaNew(this);
        new AdMobHelper().initAd(this);
        FirebaseManager.getInstance().setActicity(this, getString(R.string.default_web_client_id));
        NoticeActivity.DoSmth(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code go no further than the base class.
        if (requestCode == FirebaseManager.RC_SIGN_IN) {
            FirebaseManager.getInstance().onActivityResultCallback(requestCode, resultCode, data);
        }
    }
}
