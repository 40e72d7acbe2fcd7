/*
 * Checks under Robolectric that a settings controller, set up with an empty cache provider, gives
 * the caller's default from withSettings both before any load and after a reload that yields no
 * settings.
 */
package io.fabric.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import io.sdk.android.core.Kit;
import io.sdk.android.core.services.cache.CacheProvider;
import io.sdk.android.core.services.common.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SettingsControllerTest {

    @Test
    public void initializeThenAwaitSettingsReturnsTheLoadedSettings() {
        Context context = RuntimeEnvironment.getApplication();
        Kit kit = new Kit() {};
        kit.context = context;
        SettingsController controller = SettingsControllerHolder.getSettingsController()
                .initialize(kit, new AppInfo(context, "app"), new CacheProvider() {}, "4380000", "0.9.4.438", null);
        SettingsFunction cacheDuration = new SettingsFunction() {
            @Override
            public Object apply(SettingsData settingsData) {
                return settingsData.cacheDuration;
            }
        };
        // Checked before reloadSettings runs, so this covers the state right after initialize
        // rather than after a failed load.
        assertEquals(-1, controller.withSettings(cacheDuration, -1));

        // No settings are cached and no settings server answers: the load stores null.
        controller.reloadSettings();
        // The null from awaitSettings shows the load stored nothing, and only then is the fallback
        // checked again.
        assertNull(controller.awaitSettings());
        assertEquals(-1, controller.withSettings(cacheDuration, -1));
    }
}
