/*
 * Static platform helpers that take their context from the DavaActivity singleton. They cover
 * opening a link in an app with a browser fallback, advertising-ID queries, price formatting, root
 * detection and sharing replay files. shareFiles is the one multi-step path: it turns each path
 * into a content URI through getReplayFileProviderAuthority and FileProvider, then opens a single
 * chooser with all the URIs.
 */
package net.galderex.wot.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.core.content.FileProvider;

import com.dava.engine.DavaActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;

import net.galderex.wot.blitz.AndroidHelpers;

@Keep
public class PlatformUtils
{
    public static void openUrlInNativeAppOrBrowser(final String appUrl, final String browserUrl) {
        try {
            final Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(appUrl));

            // The new task must be created in any case...
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The application context is not an Activity, and starting an activity from such a
            // context requires FLAG_ACTIVITY_NEW_TASK.
            Context context = DavaActivity.instance().getApplicationContext();
            context.startActivity(intent);
        }
        catch (Exception e) {
            // ... if there is an exception that means that the necessary native application
            // is not installed on the device. Therefore open URL in the default browser...
            final Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(browserUrl));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Context context = DavaActivity.instance().getApplicationContext();
            // This second start is not guarded, so if no app can handle browserUrl either, the
            // exception reaches the caller.
            context.startActivity(intent);
        }
    }

    public static boolean isAdvertisingIdAvailable() {
        // Inverts the limit-ad-tracking setting: when the user has limited tracking, the ID counts
        // as unavailable.
        return !AndroidHelpers.isLimitAdTrackingEnabled();
    }

    public static String getAdvertisingId() {
        return AndroidHelpers.getAdvertisingId();
    }

    public static String formatPrice(double price, String sCurrencyCode) {
        // Returns null for a null code. It also returns null when Currency.getInstance rejects a
        // code that is not a supported ISO 4217 code.
        if (sCurrencyCode != null) {
            try {
                Currency currency = Currency.getInstance(sCurrencyCode);
                // Uses the default locale's currency layout with the chosen currency put in its
                // place.
                NumberFormat numberFormat = NumberFormat.getCurrencyInstance();
                numberFormat.setCurrency(currency);
                // Caps the decimals at the currency's usual count. JPY has 0, so 150.7 prints with
                // no fraction, rounded to 151; USD keeps 2.
                numberFormat.setMaximumFractionDigits(currency.getDefaultFractionDigits());
                return numberFormat.format(price);
            }
            catch (IllegalArgumentException exc) {
                Log.e("formatPrice", "Price format failed: " + exc.getMessage());
            }
        }

        return null;
    }

    public static boolean isRootedDevice() {
        // Reports rooted if the build tags contain test-keys or any of the listed su paths exists;
        // either check alone is enough.
        return checkRootMethod1() || checkRootMethod2();
    }

    private static boolean checkRootMethod1() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean checkRootMethod2() {
        String[] paths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    private static boolean checkRootMethod3() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[] { "/system/xbin/which", "su" });
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        }
        catch (Throwable t) {
            return false;
        }
        finally {
            if (process != null) process.destroy();
        }
    }

    /**
     * Helper method to obtain the authority of the replay FileProvider declared in the package.
     * Falls back to a default authority if the provider wasn't found.
     *
     * @return the file provider authority
     */
    private static String getReplayFileProviderAuthority() {
        // Default authority, kept when the lookup throws or when no provider has the
        // ReplayFileProvider class name.
        String ret = "net.galderex.wot.blitz.china.fileprovider";

        Activity currentActivity = DavaActivity.instance();
        String packageName = currentActivity.getPackageName();
        try {
            PackageInfo packageInfo = currentActivity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PROVIDERS);
            // providers is null when the package declares no providers. The loop then throws a
            // NullPointerException, which the catch below logs, and the default is kept.
            for (ProviderInfo info : packageInfo.providers) {
                String providerClassName = "net.galderex.wot.util.ReplayFileProvider";
                if (info.name.equals(providerClassName)) {
                    ret = info.authority;
                    break;
                }
            }
        }
        catch (Exception ex) {
            Log.e("shareFiles", ex.getMessage());
        }
        return ret;
    }

    /**
     * Shares the given replay files through a chooser dialog.
     */
    public static void shareFiles(final Object[] absolutePaths) {
        // Here we share all the replay files in one shot.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        // Lets the app chosen in the chooser read the content URIs placed in EXTRA_STREAM.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // All of the shared files have the same mime type.
        intent.setType("application/wotbreplay");

        // The loop below casts absolutePaths, so the caller must pass a real String[]. An array
        // created as Object[] throws ClassCastException even if it holds only strings.
        ArrayList<Uri> uris = new ArrayList<Uri>();
        // Create an URIs which represents actual data file.
        for (String stringPath : (String[]) absolutePaths) {
            try {
                // The authority is looked up again for each file. getUriForFile throws
                // IllegalArgumentException when the file lies outside the provider's configured
                // paths; that file is logged and skipped, and the rest are still shared.
                File replayFile = new File(stringPath);
                // Generate uri by content provider.
                Uri replayFileUri = FileProvider.getUriForFile(DavaActivity.instance().getApplicationContext(), getReplayFileProviderAuthority(), replayFile);
                uris.add(replayFileUri);
            }
            catch (IllegalArgumentException exc)
            {
                Log.e("shareFiles", "The selected file can't be shared: " + stringPath + " : " + exc.getMessage());
            }
        }

        // If every file was rejected, no chooser is shown and the call returns without any message
        // to the user.
        if (!uris.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

            try {
                Activity activity = DavaActivity.instance();
                // Create the activity chooser that should take control over sharing data files.
                activity.startActivity(Intent.createChooser(intent, "Share"));
            }
            catch (Exception e) {
                Log.e("shareFiles", e.getMessage());
            }
        }
    }
}
