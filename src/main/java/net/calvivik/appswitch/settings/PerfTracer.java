/*
 * Records timestamps for a named sequence of events in a randomly sampled share of instances and
 * sends them as timing events through the application. create starts the clock at index 0, mark
 * and markStep store timestamps under increasing indexes, and report walks them in order. Disabled
 * instances ignore every call.
 */
package net.calvivik.appswitch.settings;

import android.util.SparseArray;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import net.calvivik.appswitch.app.AppSwapApplication;

public final class PerfTracer {

    private final SparseArray<Long> times = new SparseArray<>();
    private final SparseArray<String> labels = new SparseArray<>();
    private final boolean enabled;
    private String name;
    private AtomicInteger stepCounter = new AtomicInteger(0);

    private PerfTracer(String name) {
        // nextInt(100) yields 0 to 99, so values 0 through 20 enable tracing: about 21 of every
        // 100 instances.
        enabled = ((AppSwapApplication.random != null ? AppSwapApplication.random.nextInt(100) : new Random(System.currentTimeMillis()).nextInt(100)) <= 20);
        this.name = name;

        if (this.enabled) {
            times.put(0, System.currentTimeMillis());
            labels.put(0, "_init");
        }
    }

    public static PerfTracer create(String name) {
        return new PerfTracer(name);
    }

    public void mark(String name) {
        if (enabled) {
            int key = stepCounter.incrementAndGet();
            times.put(key, System.currentTimeMillis());
            labels.put(key, name);
        }
    }

    public void markStep(String name) {
        if (enabled) {
            int key = stepCounter.incrementAndGet();
            // The negated time tags this entry as a step for report.
            times.put(key, -System.currentTimeMillis());
            labels.put(key, name);
        }
    }

    public void report() {
        if (enabled) {
            try {
                long root = times.get(0);
                long last = times.get(0);
                // Marks are timed from the previous mark and steps from the previous step, both
                // starting at init: init 1000, mark at 1200 sends 200, step at 1500 sends 500,
                // mark at 1600 sends 400.
                for (int i = 1; i <  stepCounter.get()+1; i++) {
                    long diff = times.get(i) - root;
                    if (times.get(i) < 0) {
                        AppSwapApplication.getInstance().sendTiming(name+".step", labels.get(i), -times.get(i)-last);
                        last = -times.get(i);
                    } else {
                        AppSwapApplication.getInstance().sendTiming(name, labels.get(i), diff);
                    }
                    if (times.get(i) > 0)
                        root = times.get(i);
                }
            } catch (Exception e) {
                // Any exception while sending is reported, not thrown.
                CrashReporter.report(e);
            }
        }
    }

}
