/*
 * AsyncTask that requests each URL in a set through the application's shared HTTP client, using
 * OkHttp's default GET, and then discards the response body. A URL that fails with an IOException
 * goes to addFailedUrl. Any other exception is reported, and the loop moves on to the next URL.
 */
package net.calvivik.appswitch.app;

import android.os.AsyncTask;

import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import net.calvivik.appswitch.settings.CrashReporter;

final class PingUrlsTask extends AsyncTask {

    final AppSwapApplication application;
    final Set urls;

    PingUrlsTask(AppSwapApplication application, Set urls) {
        this.application = application;
        this.urls = urls;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.pingUrls();
    }

    private Void pingUrls() {
        Iterator iterator = urls.iterator();

        while (iterator.hasNext()) {
            String urlString = (String) iterator.next();

            try {
                Request request = (new Request.Builder()).url(urlString).build();
                // The body is closed right away. The status code is not checked, so an HTTP error
                // response is not passed to addFailedUrl.
                AppSwapApplication.getInstance().httpClient.newCall(request).execute().body().close();
            } catch (IOException e) {
                AppSwapApplication.getInstance().addFailedUrl(urlString);
            } catch (Exception e) {
                CrashReporter.report(e);
            }
        }

        return null;
    }

}
