/*
 * Opens the error report dialog from the first word card and checks what its OK button does. With
 * a running server, the ticked reasons and the card's item details are posted as one form and the
 * success toast shows. With a server stopped before the send, the failure toast shows instead.
 * Each test sets ench.server itself, and the teardown clears it and stops any server still held.
 */
package net.lannovik.ench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/** The error report from a word card, posted to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ErrorReportTest {
    /**
     * Null when a test has already stopped its server, so the teardown does not stop it twice.
     */
    private AppServer server;

    @After
    public void stopServer() {
        System.clearProperty("ench.server");
        // In aSendWithNoServerSaysFailed the field is already null here.
        if (server != null) server.stop();
    }

    @Test
    public void theTickedReasonsArePostedAndTheToastSaysSent() throws Exception {
        server = AppServer.start(0);
        System.setProperty("ench.server", "127.0.0.1:" + server.port());
        Dialog dialog = openReport();
        ViewGroup rows = reasons(dialog);
        // The dialog lists five reasons.
        assertEquals(5, rows.getChildCount());
        rows.getChildAt(0).findViewById(R.id.layout_item).performClick();
        // The rows are looked up again after each click, so the next click and the check act on
        // the views the dialog shows now.
        rows = reasons(dialog);
        rows.getChildAt(3).findViewById(R.id.layout_item).performClick();
        rows = reasons(dialog);
        assertTrue(((CheckedTextView) rows.getChildAt(3).findViewById(android.R.id.checkbox)).isChecked());
        dialog.findViewById(R.id.button_ok).performClick();
        RunApp.idle();

        Map<String, String> form = server.forms(AppServer.ERROR_REPORT).get(0);
        // Ticking rows 0 and 3 posts "1,4": each ticked row's position counted from 1, joined by
        // commas in list order.
        assertEquals("1,4", form.get("answer_type"));
        // The first card is item 100, the first item of the Words category in planned order.
        assertEquals("100", form.get("item_id"));
        assertEquals("PLANNED", form.get("order"));
        assertEquals("Words", form.get("category_name"));
        assertEquals("1", form.get("position_in_category"));
        assertEquals("net.lannovik.ench", form.get("package_name"));
        // The latest toast must be the sent message in the dialog's own resources.
        assertEquals(dialog.getContext().getString(R.string.send_report_ok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSendWithNoServerSaysFailed() throws Exception {
        server = AppServer.start(0);
        System.setProperty("ench.server", "127.0.0.1:" + server.port());
        // Starting and stopping the server gives a port that nothing listens on any more.
        server.stop();
        // Cleared so the teardown skips stop().
        server = null;
        Dialog dialog = openReport();
        reasons(dialog).getChildAt(1).findViewById(R.id.layout_item).performClick();
        dialog.findViewById(R.id.button_ok).performClick();
        RunApp.idle();
        assertEquals(dialog.getContext().getString(R.string.send_report_error), ShadowToast.getTextOfLatestToast());
    }

    /** The first word card's more-detail, then its report button. */
    private static Dialog openReport() throws Exception {
        Activity main = RunApp.start();
        main.findViewById(R.id.button_more_detail).performClick();
        // Idling after each click lets posted work finish before the next view lookup.
        RunApp.idle();
        main.findViewById(R.id.button_report_error).performClick();
        RunApp.idle();
        // The report dialog is the latest dialog Robolectric saw.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog;
    }

    private static ViewGroup reasons(Dialog dialog) {
        // The reason rows are the first child of the list_content view.
        return (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.list_content)).getChildAt(0);
    }
}
