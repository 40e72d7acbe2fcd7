/*
 * Looks up or creates the stored row for one package activity in the Realm passed to execute, then
 * lets CategoryCrawler crawl that row against a separately opened directory Realm; any exception
 * is reported, not thrown.
 */
package net.calvivik.appswitch.receiver;

import android.content.Context;

import io.realm.Realm;

import net.calvivik.appswitch.crawl.CategoryCrawler;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.RealmTask;
import net.calvivik.appswitch.realm.AppInstalled;
import net.calvivik.appswitch.realm.InstanceHolder;

final class ActivityUpdateTransaction extends RealmTask {

  final AppSwapReceiver receiver; 
  final Context context; 
  final String packageId; 
  final String activityName; 
  final boolean replacing; 
  
  ActivityUpdateTransaction(final AppSwapReceiver receiver, final Context context, final String packageId, final String activityName, boolean replacing) {
    this.receiver = receiver;
    this.context = context;
    this.packageId = packageId; 
    this.activityName = activityName; 
    this.replacing = replacing; 
  }
  
  @Override 
  public final void execute(Realm realm) {
    // This method opens and owns the directory Realm, so the finally block closes it whether the
    // crawl runs, is skipped or throws.
    final Realm directoryRealm = Realm.getInstance(context, "directory.realm");
    try {
      AppInstalled installed = InstanceHolder.instance.getOrCreateInstalled(realm, packageId, activityName, false);
      // When getOrCreateInstalled yields null, nothing is crawled, and the directory Realm is
      // still closed.
      if (installed != null) {
        CategoryCrawler.crawlInstalled(realm, directoryRealm, installed);
      }
            
    } catch (Exception e) {
      CrashReporter.report(e);
    } finally {
      directoryRealm.close();
    }
  }
}
