/*
 * Runs AppActivity under Robolectric against a local StatsServer and checks three things. Launch
 * must send startup and active reports with fixed app, alias, from and version fields and a
 * non-empty sn. StatsTracker.reportEvent must send a collect report. A report altered after it was
 * encoded must be refused. Writing the "lbstat" preferences before setup points the tracker at the
 * server's port, and await polls the reports the server has received.
 */
package com.c.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.c.stats.net.StringUtils;

import org.cocos2dx.javascript.activity.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import statsserver.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class StatsTrackerTest {

    private final StatsServer server = new StatsServer();

    @Test
    public void launchAndEventReachTheStatsServer() throws Exception {
        // The port that start returns is written into the domain and reused for the direct request
        // below.
        int port = server.start(0);
        try {
            // "lbstat" values win over the manifest's: the domain points at the stand-in, the alias is replaced
            RuntimeEnvironment.getApplication().getSharedPreferences("lbstat", Context.MODE_PRIVATE).edit()
                    .putString("domain", "localhost:" + port).putString("alias", "lbalias").commit();
            // setup takes the activity through create, start and resume, and the launch reports
            // awaited below follow from that.
            Robolectric.buildActivity(AppActivity.class).setup();

            Map<String, String> startup = await("startup");
            // Both launch reports must carry the same identity fields.
            for (Map<String, String> report : Arrays.asList(startup, await("active"))) {
                assertEquals("101274", report.get("app"));
                assertEquals("lbalias", report.get("alias"));
                assertEquals("3100", report.get("from"));
                assertEquals("1.0.0", report.get("version"));
                assertFalse(StringUtils.isEmpty(report.get("sn")));
            }

            StatsTracker.reportEvent("视频", "刮刮乐视频完成");
            Map<String, String> event = await("collect");
            assertEquals("视频", event.get("collect_type"));
            assertEquals("刮刮乐视频完成", event.get("collect_content"));

            // the startup report with its alias changed no longer matches its token
            String tampered = startup.entrySet().stream()
                    .map(f -> f.getKey() + "=" + (f.getKey().equals("alias") ? "xzid" : f.getValue()))
                    .collect(Collectors.joining("&"));
            // scramble is private, so it is reached by reflection; it can be invoked with a null
            // receiver only because it is static.
            Method scramble = StatsTracker.class.getDeclaredMethod("scramble", String.class);
            scramble.setAccessible(true);
            HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port
                    + "/count.do?sc=" + scramble.invoke(null, tampered)).openConnection();
            assertEquals(403, connection.getResponseCode());
            // Three reports means startup, active and collect, so the refused request was not
            // stored.
            assertEquals(3, server.reports().size());
        } finally {
            // Stopping in finally runs even when an assertion above fails.
            server.stop();
        }
    }

    /**
     * Polls the received reports up to 100 times, 100 ms apart (about 10 seconds), and returns the
     * first one whose type matches. Reports can arrive after the call that caused them has
     * returned.
     */
    private Map<String, String> await(String type) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Map<String, String> report : server.reports()) {
                if (type.equals(report.get("type"))) return report;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no " + type + " report");
    }
}
