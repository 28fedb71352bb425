/*
 * Runs the app in a single Robolectric test as a scripted session. run builds a Host, opens the
 * first screen, then hands each step to step, which maps the step's prefix to one Host action and
 * reports afterwards. Each report prints and then empties the host's event log, so each block of
 * output holds only what happened since the previous step. After the app exits or no activity is
 * left, every step is skipped except start.
 */
package prilevan.rucheng.com.prilevan.host;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start, run by RunApp through JUnitCore: launches the app, or the activity named by
 * -Dstart=Class[,key=value][,key:int=1] (with no network under -Doffline=true), takes the steps of -Dsteps (";" between them:
 * click:ID_OR_TEXT, tap:ID (a short touch), type:ID=TEXT, enter:ID (the keyboard's Enter), pull:ID (pull to refresh), pick:FILE (answers a picker with the
 * file), start:Class[,key=value] (as -Dstart, at that point), shot:FILE (the screen now), back, wait:MS; a step "-" reads
 * further steps from standard input, one a line) and after each prints the foreground activity,
 * its views, and any toast or dialog; the last screen goes to -Dshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void run() throws Exception {
        // Permissions are allowed unless -Drefuse=true; Boolean.getBoolean reads a system property
        // and is false when the property is absent.
        Host host = new Host(!Boolean.getBoolean("refuse"));
        if (Boolean.getBoolean("offline")) {
            // Going offline before the first screen opens means the launch itself already sees no
            // network.
            host.offline();
        }
        String start = System.getProperty("start", "");
        if (start.isEmpty()) {
            host.launch();
        } else {
            host.start(intent(start));
        }
        report(host, start.isEmpty() ? "launch" : "start " + start);
        // An empty property splits into one empty step, which step ignores.
        for (String step : System.getProperty("steps", "").split(";")) {
            // "-" switches to standard input at that point; steps after it in the property run
            // once the input ends.
            if (step.trim().equals("-")) {
                java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(System.in, "UTF-8"));
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    step(host, line);
                }
            } else {
                step(host, step);
            }
        }
        // The final shot is skipped once the app has exited or no screen is left, since screenshot
        // draws the top activity's views.
        if (host.top() != null && !host.exited) {
            shot(host, new File(System.getProperty("shot", "target/screenshots/last.png")));
        }
    }

    private static void step(Host host, String step) throws Exception {
        step = step.trim();
        // && binds tighter than ||, so start: is let through only when no activity is left, never
        // after the app has exited.
        if (step.isEmpty() || host.exited || host.top() == null && !step.startsWith("start:")) {
            return;
        }
        // The argument is everything after the first colon, so "type:pswTv=a:b" gives "pswTv=a:b".
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("click:")) {
            host.click(arg);
        } else if (step.startsWith("type:")) {
            // Splits at the first "=": "type:accountTv=13=x" types "13=x" into accountTv. Without
            // an "=" substring throws.
            host.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        } else if (step.startsWith("tap:")) {
            host.tap(arg);
        } else if (step.startsWith("enter:")) {
            host.enter(arg);
        } else if (step.startsWith("pull:")) {
            host.pull(arg);
        } else if (step.startsWith("pick:")) {
            // Answers the last outside request with RESULT_OK and the file's absolute URI, as a
            // picker would.
            host.answer(android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(new File(arg).getAbsoluteFile())));
        } else if (step.startsWith("start:")) {
            host.start(intent(arg));
        } else if (step.startsWith("shot:")) {
            shot(host, new File(arg));
        } else if (step.equals("back")) {
            host.back();
        } else if (step.startsWith("wait:")) {
            host.settle(Long.parseLong(arg));
        } else {
            // The exception leaves run, so an unknown step ends the whole session.
            throw new IllegalArgumentException("unknown step " + step);
        }
        report(host, step);
    }

    private static void shot(Host host, File file) throws java.io.IOException {
        host.screenshot(file);
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static Intent intent(String spec) throws ClassNotFoundException {
        String[] parts = spec.split(",");
        // A short name gets the app's package: "ui.search.X" becomes
        // prilevan.rucheng.com.prilevan.ui.search.X, and a name containing ".prilevan." is used as
        // it is.
        String cls = parts[0].contains(".prilevan.") ? parts[0] : "prilevan.rucheng.com.prilevan." + parts[0];
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Class.forName(cls));
        for (int p = 1; p < parts.length; p++) {
            String key = parts[p].substring(0, parts[p].indexOf('='));
            String value = parts[p].substring(parts[p].indexOf('=') + 1);
            // "page:int=2" puts int extra page=2, and any other key becomes a String extra. A
            // value cannot hold a comma, since commas split the parts.
            if (key.endsWith(":int")) {
                i.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else {
                i.putExtra(key, value);
            }
        }
        return i;
    }

    private static void report(Host host, String step) {
        System.out.println("== " + step);
        System.out.print(host.events);
        // Emptying the log here keeps each event from printing twice.
        host.events.setLength(0);
        if (host.exited || host.top() == null) {
            System.out.println("(no activity in the foreground)");
            System.out.flush();
            return;
        }
        System.out.println("foreground: " + host.top().getClass().getName());
        Dialog d = host.dialog();
        if (d != null) {
            System.out.println("dialog shown:");
        }
        System.out.print(host.dump());
        System.out.flush();
    }
}
