/*
 * Runs the app under Robolectric with native graphics on a fixed small xhdpi screen. An
 * AnnouncementServer serves the JSON stub file while MainActivity is launched. Each screen is
 * handled in turn: printTexts walks its view tree depth-first for visible non-empty texts, and
 * save renders its decor view into a PNG. The announcement dialog is optional, and the server
 * closes when the block ends.
 */
package com.daltetro.quizzes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltetro.quizzes.announce.AnnouncementServer;
import com.daltetro.quizzes.announce.DialogFullScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app's start, not a test (the test run leaves it out): with the announcement server's
 * stand-in on 127.0.0.1:80, Robolectric creates QuizzesApplication and launches MainActivity as
 * a device would; the screens go to target/screenshots/ and their texts to standard output.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The stub's path is the stubs directory joined with AnnouncementServer.PATH, so the file
        // mirrors the request path it answers. It is read as UTF-8.
        String json = new String(Files.readAllBytes(
                Paths.get("stubs/announcement-server" + AnnouncementServer.PATH)), StandardCharsets.UTF_8);
        // try-with-resources closes the server on port 80 even when a step below throws.
        try (AnnouncementServer server = new AnnouncementServer(80, json)) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View screen = activity.getWindow().getDecorView();
            System.out.println("== Main screen");
            printTexts(screen);
            save(screen, "main.png");

            // null when no announcement dialog appeared, in which case its section is skipped.
            DialogFullScreen announcement = AnnouncementServer.awaitDialog(activity);
            if (announcement != null) {
                View dialog = announcement.getDialog().getWindow().getDecorView();
                System.out.println("== Announcement");
                printTexts(dialog);
                save(dialog, "announcement.png");
            }

            System.out.println("== Quiz list");
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.quiz_list);
            // Keeps the real width but gives a very tall height, so every card is bound and
            // listed, not just the first screenful.
            list.layout(0, 0, list.getWidth(), 100000);
            for (int i = 0; i < list.getChildCount(); i++) {
                System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.quiz_question)).getText());
            }
        }
    }

    private static void printTexts(View view) {
        // A hidden or gone view skips its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their titles print as well. Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View view, String name) throws Exception {
        // The bitmap takes the view's laid-out size, so the view must already be measured with
        // non-zero width and height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name);
        // Creates target/screenshots when missing; an existing directory is left as is.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screen written to " + file + ")");
    }
}
