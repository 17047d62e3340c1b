// Stand-in for the DevRing framework's crash diary (com.jalletia.devring): writes the stack trace of
// an uncaught exception to a file in the app's files folder, then lets the previous handler run.
package com.jalletia.devring.other;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class CrashDiary implements Thread.UncaughtExceptionHandler {

    private File mFolder;
    private Thread.UncaughtExceptionHandler mPrevious;

    public void init(Context context) {
        mFolder = new File(context.getFilesDir(), "crash_diary");
        mPrevious = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            mFolder.mkdirs();
            PrintWriter writer = new PrintWriter(new FileWriter(new File(mFolder, "crash_" + System.currentTimeMillis() + ".txt")));
            try {
                writer.println("thread: " + thread.getName());
                throwable.printStackTrace(writer);
            } finally {
                writer.close();
            }
        } catch (Exception ignored) {
        }
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, throwable);
        }
    }
}
