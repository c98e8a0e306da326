/*
 * Robolectric tests that open Gallery through the drawer, as a user would, after writing a chosen
 * "saves" string to the "places" preferences. They check the two-column grid, the total line, the
 * empty state, and export of the saved links as an HTML file in the public Downloads folder.
 * Results are read from the notifications the gallery posts and from the files it leaves there.
 */
package com.evvatra.catlick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** The gallery of saved images, opened from the browser's menu. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static final String D = "\uD83E\uDD29";

    private static Gallery open(String saves) {
        Robolectric.setupContentProvider(PicassoProvider.class);
        MainActivity main = AppTest.startBrowser();
        // commit writes synchronously, so Gallery reads these saves when it is created.
        main.getSharedPreferences("places", Context.MODE_PRIVATE).edit().putString("saves", saves).commit();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_gallery, 0);
        return Robolectric.buildActivity(Gallery.class, AppTest.nextStarted(main)).setup().get();
    }

    private static String total(Gallery gallery) {
        return ((TextView) gallery.findViewById(R.id.total)).getText().toString();
    }

    @Test
    public void listsTheSavedImagesInTwoColumns() {
        // Each address is prefixed by the separator, so the string splits into two entries.
        Gallery gallery = open(D + "http://localhost/a.jpg" + D + "http://localhost/b.jpg");
        RecyclerView grid = gallery.findViewById(R.id.card_recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Total Catlicks: 2", total(gallery));
    }

    @Test
    public void emptyStateOnlyWithNothingSaved() {
        // An empty saves string shows the error image and hides export. The single save below is
        // enough to flip both.
        Gallery empty = open("");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.imageViewerror).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.exportfile).getVisibility());

        Gallery one = open(D + "http://localhost/a.jpg");
        assertEquals("Total Catlicks: 1", total(one));
        assertEquals(View.GONE, one.findViewById(R.id.imageViewerror).getVisibility());
        assertEquals(View.VISIBLE, one.findViewById(R.id.exportfile).getVisibility());
    }

    @Test
    public void exportWritesEscapedLinksToDownloads() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        Gallery gallery = open(D + "http://localhost/a.jpg?w=1&h=2" + D + "http://localhost/b.jpg");
        NotificationManager manager = gallery.getSystemService(NotificationManager.class);
        // a folder where the first export's file would go: the write fails
        String[] words = gallery.getResources().getStringArray(R.array.randos);
        for (String word : words) {
            new File(downloads, "Catlicked Saves11" + word + ".html").mkdir();
        }
        gallery.findViewById(R.id.exportfile).performClick();
        // A failed write posts a "Catlickeds Not Saved" notification.
        assertEquals("Catlickeds Not Saved", shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        for (String word : words) {
            new File(downloads, "Catlicked Saves11" + word + ".html").delete();
        }
        gallery.findViewById(R.id.exportfile).performClick();
        assertTrue(AppTest.shows(gallery, "Exporting Catlicks to file..."));
        // After the folders are removed the export succeeds and posts "Catlickeds Saved", whose
        // content intent must be immutable.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Catlickeds Saved", notification.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(shadowOf(notification.contentIntent).isImmutable());

        gallery.findViewById(R.id.exportfile).performClick();
        File[] files = downloads.listFiles((dir, name) -> name.startsWith("Catlicked Saves") && name.endsWith(".html"));
        // The failed attempt left no file, and the two successful exports each left one, so two
        // files are found.
        assertEquals(2, files.length);
        String html = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        // The & in the query becomes &amp;, so addresses are HTML-escaped inside the href.
        assertTrue(html.contains("<a href='http://localhost/a.jpg?w=1&amp;h=2'>"));
        assertTrue(html.contains("http://localhost/b.jpg"));
    }
}
