package prilevan.rucheng.com.prilevan.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command's main: Robolectric runs only inside a JUnit runner.
 */
public final class RunApp {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The SDKs' own logging goes to a file, so that the steps' output can be read.
        try {
            java.io.File log = new java.io.File("target/app-stderr.log");
            System.setErr(new java.io.PrintStream(new java.io.FileOutputStream(log), true, "UTF-8"));
            System.out.println("the app's stderr: " + log.getAbsolutePath());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Result r = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
            System.out.println("step failed: " + f.getMessage());
        }
        // The host traps System.exit for the app, and the stand-in's threads would keep the JVM.
        System.out.flush();
        Runtime.getRuntime().halt(r.wasSuccessful() ? 0 : 1);
    }
}
