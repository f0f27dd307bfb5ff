package alib.wordcommon.guide;

import alib.wordcommon.R;
import alib.wordcommon.AppNavigator;
import alib.wordcommon.storage.PreferenceStore;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The guide to the app, shown on the first start and from the settings. Leaving it, by its button
 * or by back, marks it seen and opens the main screen.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        findViewById(R.id.button_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveGuide();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen. It leaves the guide the same way the start
        // button does.
        leaveGuide();
    }

    private void leaveGuide() {
        PreferenceStore.setFirstGuide(false);
        AppNavigator.openMainActivity(this);
        // Finished so that back from the main screen does not come here again.
        finish();
    }
}
