/*
 * Robolectric tests of the crash path. One test calls MyApplication's default uncaught-exception
 * handler directly and checks the started intent and the killed process. The other opens
 * CrashActivity, clicks restart and close, and catches the exit call through a temporary security
 * manager. The close check depends on close calling System.exit(0), which without that security
 * manager would end the test JVM.
 */
package com.dorvidex.bestdiypetblanket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {

    @Test
    public void uncaughtExceptionOpensCrashScreenAndEndsTheProcess() {
        Application application = RuntimeEnvironment.getApplication();

        // The handler is called on the test thread, so nothing really crashes, and the
        // ShadowProcess only records its killProcess call.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void restartOpensMainScreenAndCloseEndsTheApp() {
        CrashActivity activity = Robolectric.setupActivity(CrashActivity.class);

        activity.findViewById(R.id.btn_restart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SecurityManager previous = System.getSecurityManager();
        // checkPermission is left empty so every other permission check passes. Only checkExit
        // throws, which turns exit into a SecurityException whose message carries the status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.findViewById(R.id.btn_close).performClick();
            fail("Close did not end the process");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertTrue(activity.isFinishing());
    }
}
