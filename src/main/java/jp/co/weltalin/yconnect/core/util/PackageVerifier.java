/*
 * Finds packages on the device that expose a service matching an intent whose action is the fully
 * qualified name of SharedDataService. It keeps only this app and packages signed with the same
 * certificate. getAvailablePackages asks PackageManager, drops duplicate package names and filters
 * each name through isPackageAllowed.
 */
package jp.co.weltalin.yconnect.core.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import jp.co.weltalin.yconnect.sdk.SharedDataService;

/**
 * ログイン情報を共有するアプリ(SharedDataServiceを持つパッケージ)を調べる.
 */
public class PackageVerifier {

    /**
     * SharedDataServiceを公開しているパッケージのうち、共有を許すもの(自身を含む).
     */
    public static List<String> getAvailablePackages(Context context) {
        List<String> packages = new ArrayList<String>();
        // No query flags are passed; a null result is treated as no packages.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(
                new Intent(SharedDataService.class.getName()), 0);
        if (services != null) {
            for (ResolveInfo info : services) {
                String pkg = info.serviceInfo.packageName;
                // One package can expose several matching services, so contains keeps each name
                // once, in the resolver's order.
                if (!packages.contains(pkg) && isPackageAllowed(context, pkg)) {
                    packages.add(pkg);
                }
            }
        }
        return packages;
    }

    /**
     * 自身か、自身と同じ署名のパッケージだけを許す.
     */
    public static boolean isPackageAllowed(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        // The calling app itself passes without any signature check.
        if (packageName.equals(context.getPackageName())) {
            return true;
        }
        // Any other result, such as no match or an unknown package, gives false.
        return context.getPackageManager().checkSignatures(context.getPackageName(), packageName)
                == PackageManager.SIGNATURE_MATCH;
    }
}
