package com.daltetro.quizzes.announce;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The announcement server's stand-in: serves a JSON array on 127.0.0.1 at the path of
 * QuizzesApplication's URL (whose host stubs/hosts maps to 127.0.0.1), counting the requests.
 */
public class AnnouncementServer implements Closeable {

    public static final String PATH = "/quizzes/push-dialog/push_notifications.json";

    public final AtomicInteger requests = new AtomicInteger();
    private final HttpServer server;

    public AnnouncementServer(int port, final String json) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            requests.incrementAndGet();
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /**
     * Waits for the fetch on EventBus's background thread, idling the main looper so that the
     * result reaches the main thread; the dialog shown, or null when none came within 3 s.
     */
    public static DialogFullScreen awaitDialog(Activity activity) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            DialogFullScreen dialog = (DialogFullScreen) activity.getFragmentManager().findFragmentByTag("dialog");
            if (dialog != null) {
                return dialog;
            }
        }
        return null;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
