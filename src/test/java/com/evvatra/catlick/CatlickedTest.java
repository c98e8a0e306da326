/*
 * Robolectric tests of the Catlicked viewer, opened with a text extra of three addresses, each
 * ending in the separator the browser writes. They check the n/total counter, moving on with Next
 * or a right-to-left fling, wrapping from the last image to the first, the "spot" preference, and
 * sharing or saving the current image. The last test checks that a missing or empty list leaves
 * every button inert.
 */
package com.evvatra.catlick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The viewer, opened with the intent that the browser's "catlick page" builds. */
@RunWith(RobolectricTestRunner.class)
public class CatlickedTest {
    private static final String D = "\uD83E\uDD29";
    private Catlicked viewer;

    @Before
    public void open() {
        // Picasso.get needs its content provider set up for a context, or loading images fails
        // under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Catlicked.class)
                .putExtra(Intent.EXTRA_TEXT, "http://localhost/a.jpg" + D + "http://localhost/b.jpg" + D + "http://localhost/c.jpg" + D)
                .setData(Uri.parse(""));
        viewer = Robolectric.buildActivity(Catlicked.class, intent).setup().get();
    }

    private String counter() {
        return ((TextView) viewer.findViewById(R.id.outof)).getText().toString();
    }

    private String places(String key) {
        return viewer.getSharedPreferences("places", Context.MODE_PRIVATE).getString(key, "");
    }

    private void flingRightToLeft() {
        View image = viewer.findViewById(R.id.imageView);
        long t = SystemClock.uptimeMillis();
        // A 300-pixel leftward drag within 20 ms, which the gesture detection counts as a fling
        // from right to left.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void showsTheFirstOfThree() {
        assertEquals("1/3", counter());
        // "spot" stores the shown index as text, counted from 0.
        assertEquals("0", places("spot"));
    }

    @Test
    public void nextAndFlingMoveOnAndWrap() {
        View next = viewer.findViewById(R.id.next);
        View savedMark = viewer.findViewById(R.id.fav2);
        // Set visible by hand so the test can see that moving on hides the saved mark.
        savedMark.setVisibility(View.VISIBLE);
        next.performClick();
        assertEquals("2/3", counter());
        assertEquals(View.GONE, savedMark.getVisibility());
        next.performClick();
        assertEquals("3/3", counter());
        // From 3/3 the fling wraps to 1/3, and spot returns to "0".
        flingRightToLeft();
        assertEquals("1/3", counter());
        assertEquals("0", places("spot"));
        flingRightToLeft();
        assertEquals("2/3", counter());
    }

    @Test
    public void shareAndSaveTheCurrentImage() {
        viewer.findViewById(R.id.next).performClick();
        viewer.findViewById(R.id.share).performClick();
        Intent send = AppTest.nextStarted(viewer);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text starts with the current address and a newline, whatever follows.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://localhost/b.jpg\n"));

        viewer.findViewById(R.id.fav).performClick();
        // saves was empty, so one save leaves just the separator and the address.
        assertEquals(D + "http://localhost/b.jpg", places("saves"));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.fav2).getVisibility());
        assertTrue(AppTest.shows(viewer, "Image Catlicked"));
    }

    @Test
    public void withoutImageListShowsErrorAndButtonsDoNothing() {
        Intent bare = new Intent(RuntimeEnvironment.getApplication(), Catlicked.class);
        Catlicked error = Robolectric.buildActivity(Catlicked.class, bare).setup().get();
        assertEquals(View.VISIBLE, error.findViewById(R.id.imageViewerror).getVisibility());

        Intent empty = new Intent(bare).putExtra(Intent.EXTRA_TEXT, "").setData(Uri.parse("http://localhost/a.jpg"));
        // Both a missing extra and an empty one must leave next, share and fav with nothing
        // started and nothing saved.
        for (Catlicked screen : new Catlicked[] {error, Robolectric.buildActivity(Catlicked.class, empty).setup().get()}) {
            for (int button : new int[] {R.id.next, R.id.share, R.id.fav}) {
                screen.findViewById(button).performClick();
            }
            assertEquals(null, AppTest.nextStarted(screen));
        }
        assertEquals("", places("saves"));
    }
}
