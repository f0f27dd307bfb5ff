// A plain stand-in for the MAN ad SDK's AdView, which no registry serves: a blank view whose
// StartService reports the load result a(view, loaded) to its listener on the main thread, false
// when the Java system property ench.nofill names "man"; StopService drops an answer still pending.
package com.dorretec.android.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.b.a.a.b_2;

public class AdView extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable answer = () -> {
        if (this.listener != null) {
            this.listener.a(this, !System.getProperty("ench.nofill", "").contains("man"));
        }
    };
    private b_2 listener;

    public AdView(Activity activity, int p1, int p2, int p3) {
        super(activity);
    }

    public void setAdViewCode(String id, String password, String siteCode) {
    }

    public void setLoaction(boolean useLocation) {
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    public void StartService() {
        handler.removeCallbacks(answer);
        handler.post(answer);
    }

    public void StopService() {
        handler.removeCallbacks(answer);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As tall as a 50 dp banner, not the whole space a wrap_content slot offers.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), Math.round(50 * getResources().getDisplayMetrics().density));
    }
}
