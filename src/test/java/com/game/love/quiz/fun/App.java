/*
 * Test helpers that start the app the way the launcher does, start each following activity from
 * the intent the previous one recorded, lay out lists, and advance the main looper's clock. serve
 * starts one loopback HTTP server per JVM for the more-apps files and sets the moreapps.server
 * property for the app. launch calls serve itself, so any test that starts from launch already has
 * the server.
 */
package com.game.love.quiz.fun;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

/** Starts the app as the launcher does: the MAIN/LAUNCHER activity of the manifest. */
final class App {

    private App() {
    }

    /** The folder that the local more-apps server serves. */
    static Path served = Paths.get("stubs/server");
    /**
     * Created on the first call to serve and then reused for the rest of the JVM.
     */
    private static HttpServer server;

    /** Serves the more-apps files from this machine and points the app at them. */
    static void serve() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port, and the address binds to loopback only.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // The leading slash is removed so the path resolves inside served. served is read
                // on every request, so a test can swap the folder while the server runs.
                Path file = served.resolve(exchange.getRequestURI().getPath().substring(1));
                if (Files.isRegularFile(file)) {
                    byte[] body = Files.readAllBytes(file);
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } else {
                    // A length of -1 sends the 404 with no body.
                    exchange.sendResponseHeaders(404, -1);
                }
                // Closing the exchange ends the response. Without it the client would keep
                // waiting.
                exchange.close();
            });
            server.start();
        }
        // Set on every call, so the property always matches the running server's port.
        System.setProperty("moreapps.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    static ActivityController<? extends Activity> launch() throws Exception {
        serve();
        // Clears static flags that an earlier launch may have left set, so each launch starts from
        // the same state.
        SplashActivity.applaunched = false;
        MainActivity.exitbool = false;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the launcher activity from the manifest rather than naming a class, so the test
        // follows whatever the manifest declares.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume. idle(0) then runs the tasks
        // those steps posted.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, main).setup();
        idle(0);
        return controller;
    }

    /** Starts the activity that the given one asked for, as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // This takes the recorded intent, so a second call for the same start finds nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(0);
        return activity;
    }

    /** Lays out a list so that its rows exist, as a screen would. */
    static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Exact specs of 480 by 6000 pixels make the list tall enough that every row in these
        // tests gets a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        return list;
    }

    static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs every task that falls due. A value
        // of 0 runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
