/*
 * Collects diagnostics about the device's network and the CDN and writes them to the engine log,
 * at most about once every five minutes. Report checks the static lastReportTime. When enough time
 * has passed, it starts a new AsyncTask whose doInBackground runs the network step and then the
 * CDN step off the calling thread. Each step logs through DavaLog and ends by recording a marker
 * exception through CrashlyticsReporterImpl, even when the step itself failed.
 */
package net.galderex.wot.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.Keep;

import com.dava.engine.DavaActivity;
import com.dava.engine.DavaLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import net.galderex.wot.blitz.CrashlyticsReporterImpl;

@Keep
public class NetworkAndCdnStatsReporter extends AsyncTask<Void, Void, Void>
{
    private final static String LOG_TAG = "DAVA";
    private final static String CDN_INFO_URL = "http://iam.gcdn.co/info";

    /**
     * Shared by every call to Report. Because it starts at 0, the first call always reports.
     */
    private static long lastReportTime = 0;

    private final CrashlyticsReporterImpl crashlyticsReporter = new CrashlyticsReporterImpl();

    public static void Report() {
        long currentTime = System.currentTimeMillis();
        // Integer division rounds the gap down. A last report at 1,000,000 ms and a current time
        // of 1,300,999 ms give 300 seconds, which is skipped because the check needs more than
        // 300.
        long secondsSinceLastUpdate = (currentTime - lastReportTime) / 1000;
        // Don't report network and cdn statistics more often than once in five minutes
        if (secondsSinceLastUpdate > 300) {
            // The time is stamped before the task runs, so a run that fails still holds off the
            // next one for five minutes.
            lastReportTime = currentTime;
            NetworkAndCdnStatsReporter reporter = new NetworkAndCdnStatsReporter();
            // An AsyncTask instance can be executed only once, so a fresh reporter is built for
            // each report.
            reporter.execute();
        }
        else {
            DavaLog.w(LOG_TAG, "NetworkAndCdnStatsReporter skip Report because previous was " + secondsSinceLastUpdate + " seconds ago");
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        CollectAndSendNetworkStats();
        CollectAndSendCdnStats();
        return null;
    }

    private void CollectAndSendNetworkStats() {
        try {
            DavaLog.i(LOG_TAG, "NetworkAndCdnStatsReported NETWORK STATS:");
            Context context = DavaActivity.instance().getApplicationContext();
            // API 24 and later expose a locale list, and its first entry is used; older versions
            // read the single locale field.
            Locale currentLocale = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    ? context.getResources().getConfiguration().getLocales().get(0)
                    : context.getResources().getConfiguration().locale;
            DavaLog.i(LOG_TAG, "locale: " + currentLocale.toString());

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            DavaLog.i(LOG_TAG, "carrier: " + telephonyManager.getNetworkOperatorName());

            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                DavaLog.i(LOG_TAG, "NetworkInfo toString: " + ni.toString());
                DavaLog.i(LOG_TAG, "getTypeName: " + ni.getTypeName());
                DavaLog.i(LOG_TAG, "getSubtypeName: " + ni.getSubtypeName());
                DavaLog.i(LOG_TAG, "getExtraInfo: " + ni.getExtraInfo());
                DavaLog.i(LOG_TAG, "describeContents: " + ni.describeContents());
                DavaLog.i(LOG_TAG, "getDetailedState: " + ni.getDetailedState());
                DavaLog.i(LOG_TAG, "isRoaming: " + ni.isRoaming());
            }
            else {
                DavaLog.i(LOG_TAG, "cm.getActiveNetworkInfo() is null");
            }

            DavaLog.i(LOG_TAG, "NetworkInterfaces");
            ArrayList<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nin : networkInterfaces) {
                DavaLog.i(LOG_TAG, "intf: " + nin.toString());
            }

            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            DavaLog.i(LOG_TAG, "wifi DhcpInfo: " + wifiManager.getDhcpInfo());
        }
        catch (Exception ex) {
            // Any failure inside the try, such as a missing system service or permission, skips
            // the rest of that block. The Crashlytics marker and END log below still run.
            DavaLog.e(LOG_TAG, ex.toString());
        }
        crashlyticsReporter.ReportHandledException(new Exception("CollectAndSendNetworkStats done"));
        DavaLog.i(LOG_TAG, "NetworkAndCdnStatsReported NETWORK END");
    }

    private void CollectAndSendCdnStats() {
        // Start time for the elapsed-milliseconds log line, which is written whether the request
        // succeeded, failed or threw.
        final long printCdnInfoStart = System.currentTimeMillis();
        try {
            URL url = new URL(CDN_INFO_URL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setInstanceFollowRedirects(true);
                DavaLog.i(LOG_TAG, "NetworkAndCdnStatsReported CDN STATS:");
                // Only a 200 response has its body read. Each line is appended with a newline so
                // the logged text keeps its line breaks.
                if (connection.getResponseCode() == 200) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));

                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                        sb.append("\n");
                    }
                    DavaLog.i(LOG_TAG, "response:\n" + sb);
                }
                else {
                    DavaLog.i(LOG_TAG, "FAIL. response code: " + connection.getResponseCode());
                }
            }
            finally {
                // Runs after both the success and failure branches, so the connection is released
                // before the outer catch handles any exception.
                connection.disconnect();
            }
        }
        catch (Exception ex) {
            DavaLog.e(LOG_TAG, ex.toString());
        }
        DavaLog.i(LOG_TAG, "PrintCdnInfo time: " + (System.currentTimeMillis() - printCdnInfoStart));
        crashlyticsReporter.ReportHandledException(new Exception("CollectAndSendCdnStats done"));
        DavaLog.i(LOG_TAG, "NetworkAndCdnStatsReported CDN END");
    }
}
