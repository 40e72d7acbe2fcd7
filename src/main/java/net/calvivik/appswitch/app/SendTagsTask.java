/*
 * AsyncTask that sends one tag with a whole package list to the tags service. It uses the same URL
 * shape and headers as SendAppTagsTask. Offline or failed sends after the URL is built go to
 * addFailedUrl, while earlier failures and other exceptions go to CrashReporter.
 */
package net.calvivik.appswitch.app;

import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.squareup.okhttp.Request;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Locale;

import net.calvivik.appswitch.settings.CrashReporter;
import net.calvivik.appswitch.settings.DeviceUtils;

final class SendTagsTask extends AsyncTask {

    final AppSwapApplication application;
    final String tag;
    final StringBuilder packageList;

    SendTagsTask(AppSwapApplication application, String tag, StringBuilder packageList) {
        this.application = application;
        this.tag = tag;
        this.packageList = packageList;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.sendTags();
    }

    private Void sendTags() {
        String urlString;
        urlString = null;

        try {
            StringBuilder builder = new StringBuilder();
            builder.append(PreferenceManager.getDefaultSharedPreferences(this.application).getString("url_tags_service", "https://tags-service.example") + "/tags?t=");
            builder.append(URLEncoder.encode(this.tag, "UTF-8"));
            builder.append("&p=");
            // The whole list becomes one p value; separators such as commas are percent-encoded (a
            // comma becomes %2C).
            builder.append(URLEncoder.encode(this.packageList.toString(), "UTF-8"));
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
            // A null URL means the failure came while encoding, before the URL existed, so the
            // error is reported.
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
