/*
 * AsyncTask that reports one tag for one app to a tags service. It builds a GET URL from the
 * configured base plus the URL-encoded tag, package id and locale, and sends it with
 * identification headers. When offline, or when the send fails with an IOException after the URL
 * is built, the URL goes to addFailedUrl; other errors go to CrashReporter.
 */
package net.calvivik.appswitch.app;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.squareup.okhttp.Request;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

import net.calvivik.appswitch.realm.AppItem;
import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.DeviceUtils;

final class SendAppTagsTask extends AsyncTask {

    final AppSwapApplication application;
    final StringBuilder tag;
    final AppItem app;

    SendAppTagsTask(AppSwapApplication application, StringBuilder tag, AppItem app) {
        this.application = application;
        this.tag = tag;
        this.app = app;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.sendAppTags();
    }

    private Void sendAppTags() {
        String urlString;
        urlString = null;

        try {
            StringBuilder builder = new StringBuilder();
            // The base comes from the url_tags_service preference, with a built-in default.
            // Example: for a US English locale the l parameter is "US_en", country first.
            builder.append(PreferenceManager.getDefaultSharedPreferences(this.application).getString("url_tags_service", "https://tags-service.example") + "/tags?t=");
            builder.append(URLEncoder.encode(this.tag.toString(), "UTF-8"));
            builder.append("&p=");
            builder.append(URLEncoder.encode(this.app.packageId, "UTF-8"));
            builder.append("&l=");
            builder.append(URLEncoder.encode(Locale.getDefault().getCountry() + "_" + Locale.getDefault().getLanguage(), "UTF-8"));
            urlString = builder.toString();
            // Offline sends skip the network and pass the URL straight to addFailedUrl.
            if(DeviceUtils.isNetworkConnected(this.application)) {
                Request request = (new Request.Builder()).url(urlString).header("APPLICATION_ID", "net.calvivik.lite.appswitch").header("VERSION_NAME", "0.9.4.438").header("BUILD_TYPE", "release").header("VERSION_CODE", "4380000").build();
                AppSwapApplication.getInstance().httpClient.newCall(request).execute().body().close();
            } else {
                AppSwapApplication.getInstance().addFailedUrl(urlString);
            }
        } catch (IOException e) {
            // A null URL means the error came while encoding, before the URL existed, so the error
            // is reported instead.
            if(urlString != null) {
                AppSwapApplication.getInstance().addFailedUrl(urlString);
            } else {
                CrashReporter.report(e);
            }
        } catch (Exception e) {
            CrashReporter.report(e);
        }

        return null;
    }

}
