package pt.torlefen.newsreader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import pt.torlefen.newsreader.activities.AllNewsFeedActivity;
import pt.torlefen.newsreader.activities.SplashActivity;
import standin.server.StandInServer;

/**
 * The start: does the host's part with Robolectric as the host. It starts the stand-in server on
 * the sample content (or the folder the "content" property names), brings the app up from its
 * launcher, sends the connectivity broadcast and runs the main looper while the network answers;
 * for each screen that comes up it prints the activity, its action-bar title and its visible texts
 * and saves a PNG under target/screens/. Not part of the test run:
 * mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = AppDriver.startServer();
        try {
            final ActivityController<SplashActivity> splash = AppDriver.launch();
            show(splash.get());
            AppDriver.sendConnectivityBroadcast();
            AppDriver.waitFor("the splash to launch the feed", () -> splash.get().isFinishing());
            AllNewsFeedActivity feed = AppDriver.startNext(splash, AllNewsFeedActivity.class).get();
            show(feed);
            feed.toggle();
            show(feed);
        } finally {
            server.stop();
        }
    }

    private static int screens;

    private static void show(Activity activity) throws Exception {
        AppDriver.settle(1500);
        View root = activity.getWindow().getDecorView();
        TextView title = (TextView) root.findViewById(R.id.lusa_action_bar_title);
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.println("action bar: " + (title != null ? title.getText() : activity.getTitle()));
        System.out.println("texts: " + AppDriver.visibleTexts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
