package net.calvivik.appswitch.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StoreTest {

    @Test
    public void aCommitOnAnotherThreadReachesTheListenerOnTheMainLooper() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        Realm realm = Realm.getInstance(context);
        final RealmResults<AppInstalled> apps = realm.where(AppInstalled.class).findAll();
        final int[] sizeSeen = {-1};
        realm.addChangeListener(new RealmChangeListener() {
            @Override
            public void onChange() {
                sizeSeen[0] = apps.size();
            }
        });

        Thread writer = new Thread(new Runnable() {
            @Override
            public void run() {
                Realm background = Realm.getInstance(context);
                background.beginTransaction();
                background.createObject(AppInstalled.class).setPackageId("com.example.mail");
                background.commitTransaction();
                background.close();
            }
        });
        writer.start();
        writer.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sizeSeen[0]);
        assertEquals("com.example.mail", apps.get(0).getPackageId());
        realm.close();
    }

    @Test
    public void aDeletedRowsAccessorThrows() {
        Realm realm = Realm.getInstance(RuntimeEnvironment.getApplication());
        realm.beginTransaction();
        AppInstalled app = realm.createObject(AppInstalled.class);
        app.setPackageId("com.example.mail");
        realm.where(AppInstalled.class).equalTo("packageId", "com.example.mail").findAll().clear();
        realm.commitTransaction();

        try {
            app.getName();
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("Was it deleted"));
        }
        realm.close();
    }
}
