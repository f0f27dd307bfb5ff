/*
 * Launch screen that immediately hands off to the main activity through AppBootstrap and then
 * finishes itself.
 */
package net.lannovik.ench;

import alib.wordcommon.BaseLockActivity;

import android.os.Bundle;

public class SplashActivity extends BaseLockActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppBootstrap.restartMainActivity(this);
        finish();
    }
}
