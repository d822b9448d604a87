/*
 * Registers, once per process at application start, a default handler for exceptions that no
 * thread catches. The handler logs the throwable, opens the crash screen and then kills its own
 * process.
 */
package com.dorvidex.bestdiypetblanket;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

/**
 * Shows CrashActivity after any uncaught exception, in a new task, and ends the crashed process.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e("MyApplication", "Uncaught exception", throwable);
                Intent intent = new Intent(MyApplication.this, CrashActivity.class);
                // Starting an activity from the application context needs NEW_TASK, and CLEAR_TASK
                // drops the crashed task's activities.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }
}
