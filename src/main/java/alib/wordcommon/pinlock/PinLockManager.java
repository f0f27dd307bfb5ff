package alib.wordcommon.pinlock;

import alib.wordcommon.R;
import alib.wordcommon.AppNavigator;
import alib.wordcommon.storage.PreferenceStore;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The PIN entry drawn over the lock screen. Once shown, the app stays locked until the stored PIN
 * is typed; then the entry goes away and the cards show.
 */
public class PinLockManager {
    private static PinLockManager instance;

    private final Context context;
    private final WindowManager windowManager;
    private View lockView;
    private boolean locked;
    /** The screen that shows under the entry, if one is open. */
    private Activity activity;

    private PinLockManager(Context context) {
        // Keeps the application context, not the activity, because the one instance outlives every
        // screen.
        this.context = context.getApplicationContext();
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * synchronized so that two threads cannot create two managers.
     */
    public static synchronized PinLockManager getInstance(Context context) {
        if (instance == null) {
            instance = new PinLockManager(context);
        }
        return instance;
    }

    /**
     * Binds the manager to the screen being shown, so checkLock can cover it.
     */
    public static PinLockManager attach(Activity activity) {
        PinLockManager manager = getInstance(activity);
        // Each attach replaces the bound screen. Only the last one is checked in unlock.
        manager.activity = activity;
        return manager;
    }

    /**
     * Shows the entry again over the bound screen while the app is locked, e.g. when the screen
     * comes back before the PIN was typed.
     */
    public void checkLock() {
        // With no stored PIN, an empty one, nothing is shown even while locked.
        if (locked && !PreferenceStore.getPinCode().isEmpty()) {
            show();
        }
    }

    public void show() {
        // locked is set before the early return. A second call keeps the app locked without adding
        // a second view.
        locked = true;
        if (lockView != null) {
            return;
        }
        lockView = LayoutInflater.from(context).inflate(R.layout.layout_pin_lock, null, false);
        final TextView messageText = (TextView) lockView.findViewById(R.id.text_pin_title);
        final EditText pinInput = (EditText) lockView.findViewById(R.id.edit_pin);
        messageText.setText(R.string.pin_enter);
        lockView.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = pinInput.getText().toString();
                pinInput.setText("");
                if (pin.equals(PreferenceStore.getPinCode())) {
                    unlock();
                } else {
                    messageText.setText(R.string.pin_wrong);
                }
            }
        });

        // From Android O, overlays must use TYPE_APPLICATION_OVERLAY. TYPE_PHONE is only used
        // below it.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Full size covers the screen underneath, and FLAG_SHOW_WHEN_LOCKED puts the view above
        // the keyguard. Without FLAG_NOT_FOCUSABLE the PIN field can take keyboard input.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                type,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // Needs the overlay permission that PermissionActivity asks for. addView fails without it.
        windowManager.addView(lockView, params);
    }

    /**
     * Takes the entry away; the app stays locked, so the entry comes back on checkLock.
     */
    public void hide() {
        if (lockView != null) {
            windowManager.removeView(lockView);
            // Cleared so the next show inflates and adds a fresh view.
            lockView = null;
        }
    }

    private void unlock() {
        // Cleared before hide, so that checkLock stops bringing the entry back.
        locked = false;
        hide();
        // The screen that was open was closed when the entry showed, so the cards open anew.
        if (activity == null || activity.isFinishing()) {
            AppNavigator.openMainActivity(context);
        }
    }
}
