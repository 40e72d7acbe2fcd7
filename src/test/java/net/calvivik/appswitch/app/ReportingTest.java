package net.calvivik.appswitch.app;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.calvivik.appswitch.Device;
import net.calvivik.appswitch.settings.CrashReporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Analytics events and timings, and crash reports, reach their stand-ins from the app's calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Device.App.class)
public class ReportingTest {

    @Test
    public void eventsTimingsAndCrashReportsAreSent() {
        ShadowLog.clear();
        AppSwapApplication.sendEvent("menu", "edit_grid", "label", 1L);
        AppSwapApplication.sendTiming("start", "load", 42L);
        CrashReporter.report(new IllegalStateException("boom"));

        List<String> sent = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            sent.add(item.tag + " " + item.msg + (item.throwable == null ? "" : " " + item.throwable.getMessage()));
        }
        assertTrue(sent.toString(), sent.stream().anyMatch(s -> s.startsWith("GAv4") && s.contains("&ec=menu") && s.contains("&ea=edit_grid")));
        assertTrue(sent.toString(), sent.stream().anyMatch(s -> s.startsWith("GAv4") && s.contains("&utc=start") && s.contains("&utt=42")));
        assertTrue(sent.toString(), sent.stream().anyMatch(s -> s.startsWith("Crashlytics") && s.endsWith("boom")));
    }
}
