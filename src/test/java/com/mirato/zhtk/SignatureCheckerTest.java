/*
 * Checks that SignatureChecker.verifySignature posts nothing to the main looper for the app as
 * installed, but posts a delayed task once the package carries a different signature.
 */
package com.mirato.zhtk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SignatureCheckerTest {
    @Test
    public void schedulesExitOnlyForWrongSignature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        SignatureChecker.verifySignature(app);
        // A next scheduled time of zero means no task is pending on the main looper.
        assertEquals(0, looper.getNextScheduledTaskTime().toMillis());

        PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        pi.signatures = new Signature[] {new Signature("0a1b")};
        // Reinstalling through the shadow package manager makes later lookups return the replaced
        // signature.
        shadowOf(app.getPackageManager()).installPackage(pi);
        SignatureChecker.verifySignature(app);
        // Subtracting current uptime gives the relative delay, e.g. due 3500 at uptime 500 gives
        // 3000.
        long delay = looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue(delay >= 2000 && delay <= 6000);
    }
}
