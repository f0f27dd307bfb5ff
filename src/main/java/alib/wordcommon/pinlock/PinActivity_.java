package alib.wordcommon.pinlock;

import alib.wordcommon.R;
import alib.wordcommon.AppNavigator;
import alib.wordcommon.storage.PreferenceStore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Sets the PIN of the lock screen: it is typed twice, and only two equal four-digit entries are
 * kept. Leaving without one turns the PIN option off again. Either way the settings open again.
 */
public class PinActivity_ extends Activity {
    private static final int PIN_LENGTH = 4;

    private TextView titleText;
    private EditText pinInput;
    /** The first entry while the second is typed; null before. */
    private String firstEntry;
    private boolean pinSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);

        titleText = (TextView) findViewById(R.id.text_pin_title);
        pinInput = (EditText) findViewById(R.id.edit_pin);
        titleText.setText(R.string.pin_enter_new);

        findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPinEntered(pinInput.getText().toString());
            }
        });
        findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void onPinEntered(String pin) {
        // Cleared at once, so each entry starts empty, also after an error.
        pinInput.setText("");
        // A wrong length keeps firstEntry, so only the current entry has to be typed again.
        if (pin.length() != PIN_LENGTH) {
            titleText.setText(R.string.pin_length_wrong);
            return;
        }
        if (firstEntry == null) {
            firstEntry = pin;
            titleText.setText(R.string.pin_enter_again);
            return;
        }
        if (!firstEntry.equals(pin)) {
            // Both entries are asked for again.
            firstEntry = null;
            titleText.setText(R.string.pin_mismatch);
            return;
        }
        PreferenceStore.setPinCode(pin);
        PreferenceStore.setMoveToPinSetting(true);
        // Set before finish, so the overridden finish leaves the PIN option on.
        pinSet = true;
        finish();
    }

    /**
     * Both the close button and a saved PIN end here, so the settings always open again. The
     * option is turned off unless a PIN was saved.
     */
    @Override
    public void finish() {
        if (!pinSet) {
            PreferenceStore.setMoveToPinSetting(false);
        }
        // Started before super.finish, so the settings screen is what shows next.
        startActivity(new Intent(getApplicationContext(), AppNavigator.getSettingActivityClass()));
        super.finish();
    }
}
