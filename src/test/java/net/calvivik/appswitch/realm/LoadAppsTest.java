package net.calvivik.appswitch.realm;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import net.calvivik.appswitch.Device;
import net.calvivik.appswitch.app.AppSwapApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = LoadAppsTest.StoreOnlyApplication.class)
public class LoadAppsTest {

    /** The application without its start-up work, so each test does the loading itself. */
    public static class StoreOnlyApplication extends AppSwapApplication {
        @Override
        public void onCreate() {
            ReflectionHelpers.setStaticField(AppSwapApplication.class, "instance", this);
            Device.resetStatics();
        }
    }

    private Context context;

    @Before
    public void installLaunchers() {
        context = RuntimeEnvironment.getApplication();
        // Package order and label order differ, so the sort order is not the scan order.
        install("com.example.a", "Zeta");
        install("com.example.b", "Mike");
        install("com.example.c", "Alpha");
    }

    private void install(String packageName, String label) {
        Device.install(context, packageName, label, Color.GRAY);
    }

    @Test
    public void loadAppsWritesTheLauncherAppsIntoTheStore() {
        Realm realm = Realm.getInstance(context);
        AppLoader.loadApps(null, realm, null);

        RealmResults<AppInstalled> stored = realm.where(AppInstalled.class).findAll();
        stored.sort("packageId");
        List<String> rows = new ArrayList<>();
        for (AppInstalled app : stored) {
            rows.add(app.getPackageId() + "/" + app.getActivityName() + " " + app.getName());
        }
        // The app itself is on the excluded list.
        assertEquals("[com.example.a/com.example.a.Main Zeta, com.example.b/com.example.b.Main Mike, "
                + "com.example.c/com.example.c.Main Alpha]", rows.toString());
        realm.close();
    }

    @Test
    public void queryAppsListsTheLoadedAppsInSortOrder() {
        Realm realm = Realm.getInstance(context);
        AppLoader.loadApps(null, realm, null);
        realm.close();

        List<String> names = new ArrayList<>();
        for (AppItem app : new AppQuery().queryApps()) {
            names.add(app.name);
        }
        assertEquals("[Alpha, Mike, Zeta]", names.toString());
    }
}
