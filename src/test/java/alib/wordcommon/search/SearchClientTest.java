/*
 * Exercises SearchClient's word search, meaning search and paging against a local AppServer
 * started on a free port for each test. The server's address reaches the client through the
 * "ench.server" system property. Results arrive through callbacks, so the Hits helper records each
 * one as a "count [ids]" string and polls the main looper until one lands.
 */
package alib.wordcommon.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import alib.wordcommon.model.ProductData;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AppServer;

/** The app's SearchClient against the server stand-in (stubs/server/AppServer). */
@RunWith(RobolectricTestRunner.class)
public class SearchClientTest {
    private AppServer server;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(0);
        // Port 0 lets the system choose any free port, so the real port is read back from the
        // server to build the address.
        System.setProperty("ench.server", "127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        // Clearing the property keeps this test's address from leaking into later tests run in the
        // same JVM.
        System.clearProperty("ench.server");
        server.stop();
    }

    @Test
    public void findsWordsByWordAndByMeaningAPageAtATime() throws Exception {
        SearchClient client = new SearchClient();
        Hits hits = new Hits();

        client.search("friend", 1, hits);
        assertEquals("1 [105]", hits.await());
        client.searchMean("朋友", 1, hits);
        assertEquals("1 [105]", hits.await());
        client.search("E", 1, hits);
        // The count 10 is the total across all pages, while the list holds only the requested
        // page: page 1 gives eight ids and page 2 the remaining two.
        assertEquals("10 [100, 102, 103, 104, 105, 2000, 2001, 2002]", hits.await());
        client.search("E", 2, hits);
        assertEquals("10 [2003, 2004]", hits.await());
        // autocomplete (page 0) takes the words that start with the query
        client.search("E", 0, hits);
        assertEquals("1 [104]", hits.await());
        client.search("zz", 1, hits);
        assertEquals("0 []", hits.await());
    }

    @Test
    public void aServerThatCannotBeReachedIsAnError() throws Exception {
        // Stopping the server before the search makes the connection fail, and that failure must
        // reach onSearchError rather than a result.
        server.stop();
        Hits hits = new Hits();
        new SearchClient().search("friend", 1, hits);
        assertEquals("error", hits.await());
    }

    /**
     * One instance serves several searches in a row; answer stays null until a callback fires.
     */
    static class Hits implements SearchDrawerFragment.SearchResultCallback {
        String answer;

        @Override
        public void onSearchResults(int count, List<ProductData> results) {
            List<Integer> ids = new ArrayList<>();
            for (ProductData p : results) ids.add(p.getItem_id());
            answer = count + " " + ids;
        }

        @Override
        public void onSearchError() {
            answer = "error";
        }

        String await() throws InterruptedException {
            // Polls at most 20 times at 100 ms, about two seconds in all, idling the main looper
            // each time so callbacks posted to it run; if none arrives, await returns null and the
            // assertion fails.
            for (int i = 0; i < 20 && answer == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            String result = answer;
            // Resetting answer lets the same Hits be reused, so each await sees only the outcome
            // of the search just made.
            answer = null;
            return result;
        }
    }
}
