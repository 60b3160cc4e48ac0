/*
 * Runs the app interactively. It starts the Webservice server, points the app at it through the
 * "webservice" system property, then reads console commands and applies them to the topmost
 * screen. Screens are kept on a stack. After each command the main looper is advanced, a screen
 * that finished is dropped, and any activity it started is built and pushed. The new top's visible
 * views are then printed together with the latest toast. The loop ends at end of input or when the
 * stack is empty.
 */
package my1.work.i.mrworker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import webservice.Webservice;

/**
 * Starts the app here (README): the stand-in webservice on port 8080 (-Dport) and the launcher screen under
 * Robolectric, driven from the console: "type ID TEXT", "click ID [POSITION]", "back". Not run by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads -Dport and defaults to 8080; the port actually bound is taken
        // back from the server's address.
        int port = new Webservice().start(Integer.getInteger("port", 8080)).getAddress().getPort();
        System.setProperty("webservice", "http://127.0.0.1:" + port + "/webservice/");
        Deque<Activity> screens = new ArrayDeque<>();
        screens.push(Robolectric.setupActivity(Login.class));
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(FileDescriptor.in)));
        // The first pass runs on an empty line, so the launcher screen is printed before any input
        // is read.
        for (String line = ""; line != null && !screens.isEmpty(); line = in.readLine()) {
            Activity screen = screens.peek();
            // Splitting at most three ways keeps the spaces in TEXT; for example, "type message
            // Quick and clean" gives type, message and "Quick and clean".
            String[] words = line.trim().split(" ", 3);
            // The view is looked up only when a second word is present, by its resource entry name
            // in the app's package.
            View view = words.length > 1 ? screen.findViewById(screen.getResources().getIdentifier(words[1], "id", screen.getPackageName())) : null;
            if (words[0].equals("back")) {
                // back pops and finishes the top screen; popping the last screen ends the loop.
                screens.pop().finish();
            } else if (words[0].equals("type") && view instanceof TextView) {
                ((TextView) view).setText(words.length > 2 ? words[2] : "");
            } else if (words[0].equals("click") && view instanceof AdapterView) {
                // For a grid or list, the third word is the item position, which is also passed as
                // the id.
                int position = Integer.parseInt(words[2]);
                ((AdapterView<?>) view).performItemClick(null, position, position);
            } else if (words[0].equals("click") && view != null) {
                view.performClick();
            }
            // Advances the main looper by two seconds of its clock in 20 ms steps, with 10 ms real
            // sleeps in between, one second in all, so work on other threads has time to post
            // back.
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
            Intent next = shadowOf(screen).getNextStartedActivity();
            // After back, the screen is already popped and this removes nothing; a screen that
            // finished itself is dropped here.
            if (screen.isFinishing()) {
                screens.remove(screen);
            }
            // Intents without a component, such as a chooser, push nothing.
            if (next != null && next.getComponent() != null) {
                screens.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
            }
            if (!screens.isEmpty()) {
                System.out.println("== " + screens.peek().getClass().getSimpleName() + " (toast: " + ShadowToast.getTextOfLatestToast() + ")");
                print(screens.peek().getWindow().getDecorView());
            }
        }
    }

    /**
     * Prints each visible TextView that has an id as "name: text", and recurses into ViewGroups.
     * An AdapterView with an id is checked first and prints each item by building its view from
     * the adapter rather than walking its children. Hidden views are skipped together with
     * everything under them.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        } else if (view instanceof AdapterView && view.getId() != View.NO_ID) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println(view.getResources().getResourceEntryName(view.getId()) + " " + i + ":");
                print(list.getAdapter().getView(i, null, list));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
