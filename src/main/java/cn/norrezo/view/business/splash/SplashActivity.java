/*
 * Picks the first screen from one stored flag. It finishes at once on both branches, so it is
 * never left on the back stack.
 */
package cn.norrezo.view.business.splash;

import android.app.Activity;
import android.os.Bundle;

import cn.norrezo.data.pref.PrefManager;
import cn.norrezo.view.business.guide.GuideActivity;
import cn.norrezo.view.business.main.MainActivity;

/**
 * Launcher: the first open goes to the guide (which clears isFirstOpen3), later opens go straight
 * to main.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default is true, so with no stored value, as on a fresh install, the guide is shown.
        if (PrefManager.getPrefBoolean("isFirstOpen3", true)) {
            GuideActivity.startThisActivity(this);
        } else {
            MainActivity.startThisActivity(this);
        }
        // Runs after either start, so back from the next screen does not return here.
        finish();
    }
}
