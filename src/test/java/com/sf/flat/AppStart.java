package com.sf.flat;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app's start on this host (README): runs Flat in Robolectric as a phone would, prints the home
 * URL and the first bytes of the home page from the local server, then plays the bridge URLs of the
 * file named by -Dbridge, printing each javascript: call the app makes back and each dialog it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        AppHost.start();
        String home = shadowOf(AppHost.webView()).getLastLoadedUrl();
        AppHost.loads();
        System.out.println("home: " + home);
        try (InputStream in = new URL(home).openStream()) {
            byte[] b = new byte[200];
            int n = in.readNBytes(b, 0, b.length);
            System.out.println("page: " + new String(b, 0, Math.max(n, 0)).replace('\n', ' '));
        }
        String file = System.getProperty("bridge");
        if (file == null) {
            return;
        }
        for (String line : Files.readAllLines(Paths.get(file))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            AppHost.bridge(line.trim());
            AppHost.settle(Long.getLong("wait", 1000));
            for (String js : AppHost.jsCalls()) {
                System.out.println("< " + js);
            }
            for (AlertDialog d : AppHost.dialogs()) {
                System.out.println("dialog: " + shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage());
            }
        }
    }
}
