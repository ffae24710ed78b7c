/*
 * Checks the app's own first signing certificate against a fixed hash code. On a mismatch, it
 * schedules a process exit on the main looper after a short random delay.
 */
package com.mirato.zhtk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class SignatureChecker {
    public static void verifySignature(Context context) {
        Signature[] signatures = null;
        
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                context.getPackageName(), 
                PackageManager.GET_SIGNATURES);
            signatures = pi.signatures;
        } catch (Exception e) {
            // 忽略异常
        }
        
        // A failed package lookup leaves signatures null, so the check is skipped and the app
        // keeps running.
        if (signatures != null && signatures[0] != null) {
            String sig = signatures[0].toCharsString();
            // The check compares String.hashCode of the certificate's character form to the
            // constant, not the raw bytes.
            if (sig != null && sig.hashCode() != Integer.valueOf("386333006").intValue()) {
                // 签名校验失败，2-6秒后退出
                Handler handler = new Handler(Looper.getMainLooper());
                // nextInt(5) returns 0 to 4, so a draw of 3 gives a delay of 5, which is posted as
                // 5000 ms.
                int delay = new Random().nextInt(5) + 2; // 随机2-6秒
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, delay * 1000);
            }
        }
    }
}
