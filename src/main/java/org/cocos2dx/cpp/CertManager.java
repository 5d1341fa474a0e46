/*
 * Computes two digests of the first signing certificate the package manager reports, once, in
 * init, and keeps them for the getters. Until init runs, or when it fails, they stay empty. hex()
 * turns the digest bytes into two-digit upper-case hex joined by a separator.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Reads the app's signing certificate. With no signature both digests stay empty.
 */
public class CertManager {
    private static final String TAG = "CertManager";

    private String mCer = "";
    private String mFingerprint = "";

    public void init(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                Log.w(TAG, "no signing certificate");
                return;
            }
            // Only the first signature is digested, however many the package reports.
            byte[] cert = info.signatures[0].toByteArray();
            // Joined with no separator and lower-cased, so bytes 0x0A 0xFF give "0aff".
            mCer = hex(MessageDigest.getInstance("MD5").digest(cert), "").toLowerCase(Locale.ROOT);
            // Keeps hex's upper case with colons, so the same bytes give "0A:FF".
            mFingerprint = hex(MessageDigest.getInstance("SHA-1").digest(cert), ":");
        } catch (Exception e) {
            Log.e(TAG, "init failed", e);
        }
    }

    // MD5 of the certificate, lower-case hex
    public String getCer() {
        return mCer;
    }

    // SHA-1 fingerprint of the certificate, upper-case hex pairs joined by ':'
    public String getCertFingerprint() {
        return mFingerprint;
    }

    private static String hex(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            // The mask turns the signed byte into 0..255, so -1 prints as FF.
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
