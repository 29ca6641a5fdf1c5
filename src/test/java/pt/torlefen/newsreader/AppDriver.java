package pt.torlefen.newsreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import pt.torlefen.newsreader.activities.SplashActivity;
import standin.server.StandInServer;

/**
 * Drives the app as its host does: the stand-in server on the sample content, the app from its
 * launcher activity, the connectivity broadcast the system sends, and the main looper run while
 * the network answers.
 */
public class AppDriver {

    public static StandInServer startServer() throws Exception {
        return startServer(new File(System.getProperty("content", "stubs/content")));
    }

    public static StandInServer startServer(File content) throws Exception {
        return new StandInServer(content, StandInServer.DEFAULT_PORT).start();
    }

    /** A copy of the sample content that a test may change. */
    public static File copyOfSample(File into) throws Exception {
        final Path from = Paths.get("stubs/content");
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = into.toPath().resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return into;
    }

    /** Replaces text in a file of a content folder. */
    public static void edit(File content, String file, String from, String to) throws Exception {
        Path path = new File(content, file).toPath();
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        if (!text.contains(from)) {
            throw new AssertionError(file + " has no " + from);
        }
        Files.write(path, text.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while, so that what the network still sends (pictures) comes in. */
    public static void settle(long millis) throws Exception {
        final long end = System.currentTimeMillis() + millis;
        waitFor("time to pass", () -> System.currentTimeMillis() >= end);
    }

    /** The system's connectivity broadcast, as it arrives when a receiver registers or the network changes. */
    public static void sendConnectivityBroadcast() {
        LusaApp.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Connects or disconnects the device's network, and sends the broadcast the system sends then. */
    public static void setConnected(boolean connected) {
        setNetwork(ConnectivityManager.TYPE_WIFI, connected);
    }

    /** The device's network becomes one of that type (wifi or mobile), connected or not. */
    public static void setNetwork(int type, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) LusaApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected));
        sendConnectivityBroadcast();
    }

    /** Runs the main looper as that much time passes. */
    public static void passTime(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Starts the next activity that the current one started, as the system would: the current one
     * pauses, the next one comes up, and the current one stops, and is destroyed if it finished.
     */
    public static <T extends Activity> ActivityController<T> startNext(ActivityController<? extends Activity> current, Class<T> type) {
        Intent next = shadowOf(current.get()).getNextStartedActivity();
        if (next == null || next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("Expected " + type.getSimpleName() + " to start, got " + next);
        }
        current.pause();
        ActivityController<T> started = Robolectric.buildActivity(type, next).setup();
        current.stop();
        if (current.get().isFinishing()) {
            current.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return started;
    }

    /** Back from the current activity to the one below it, as the system does. */
    public static void back(ActivityController<? extends Activity> current, ActivityController<? extends Activity> below) {
        current.get().finish();
        current.pause();
        below.restart().resume();
        current.stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher activity, brought up as the system brings it up. */
    public static ActivityController<SplashActivity> launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    /** From the launcher to the feed screen with section 0 loaded. */
    public static ActivityController<AllNewsFeedActivity> startToFeedScreen() throws Exception {
        final ActivityController<SplashActivity> splash = launch();
        sendConnectivityBroadcast();
        waitFor("the splash to launch the feed", () -> splash.get().isFinishing());
        return startNext(splash, AllNewsFeedActivity.class);
    }

    public static AllNewsFeedActivity startToFeed() throws Exception {
        return startToFeedScreen().get();
    }

    /** A finger moving from one point to another over the view, in steps, then lifted. */
    public static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 30, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 10, fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 330, MotionEvent.ACTION_UP, toX, toY, 0));
        drawFrames(view);
    }

    /** Draws the window for a second of frames, so that scrolling and animations run to their end. */
    public static void drawFrames(View view) {
        View root = view.getRootView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** The visible rows of a list, each as its visible texts. */
    public static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<List<String>>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(visibleTexts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The list under view whose rows show that text. */
    public static ListView listShowing(View view, String text) {
        if (view instanceof ListView && visibleTexts(view).contains(text)) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of a list that shows that text. */
    public static View rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row shows " + text);
    }

    /** The texts of the visible text views under view, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
