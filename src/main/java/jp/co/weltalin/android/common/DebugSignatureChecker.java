/*
 * Decides whether an installed package is signed with a certificate whose issuer name contains the
 * Android debug common name. It reads the signatures through PackageManager and parses each one as
 * X.509. isDebugBuild caches the answer for the app's own package in a static field.
 */
package jp.co.weltalin.android.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class DebugSignatureChecker {

    /**
     * Three-valued cache: -1 means not yet checked, 1 means debug-signed and 0 means not. It is
     * not synchronized, so two first calls made at the same time may both run the check.
     */
    private static int cachedDebugState = -1;

    public static boolean isDebugBuild(Context context) {
        // Debugビルド判定のキャッシュチェック
        if (cachedDebugState == -1) {
            // Only the first call queries the package manager; later calls reuse the stored
            // result, even when they pass another Context.
            boolean isDebug = isDebugSigned(context, context.getPackageName());
            if (isDebug) {
                cachedDebugState = 1;
            } else {
                cachedDebugState = 0;
            }
        }
        return (cachedDebugState == 1);
    }

    public static boolean isDebugSigned(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Returns true at the first matching certificate, so a package with several signatures
            // counts as debug-signed if any one of them has a debug issuer.
            for (Signature signature : packageInfo.signatures) {
                ByteArrayInputStream stream = new ByteArrayInputStream(signature.toByteArray());
                Certificate cert;
                cert = cf.generateCertificate(stream);
                if (cert instanceof X509Certificate) {
                    String dnStr = ((X509Certificate) cert).getIssuerX500Principal().getName();
                    // Plain substring match on the issuer DN string, not a parsed comparison of
                    // its fields.
                    if (dnStr.contains("CN=Android Debug")) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package or an unparseable certificate is logged and treated as not
            // debug-signed.
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return false;
    }
}
