/*
 * Robolectric tests of the browser fragment inside a fresh MainActivity with the intro already
 * done. There is no web engine, so the tests work through the WebView's shadow. They fire the
 * client's callbacks, fake long-press hit results, read the download queue and the last loaded
 * URL, and read the banners added to mLyout. The link fetch runs on another thread against a local
 * HTTP server or a closed port, and the tests poll the main looper until it answers.
 */
package com.evvatra.catlick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The browser (HomeFragment) as MainActivity shows it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private static final String START = "file:///android_asset/catlicked/start.html";
    private MainActivity activity;
    private WebView webView;

    @Before
    public void start() {
        activity = AppTest.startBrowser();
        webView = activity.findViewById(R.id.webView);
    }

    private String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private String banner() {
        // Banners pile up as children of mLyout with the newest last. Its message is read as the
        // TextView at child index 1 of that banner.
        ViewGroup group = activity.findViewById(R.id.mLyout);
        ViewGroup latest = (ViewGroup) group.getChildAt(group.getChildCount() - 1);
        return ((TextView) latest.getChildAt(1)).getText().toString();
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /** A long press on the page at a link or image: the menu the fragment builds for it. */
    private ContextMenuBuilder longPress(int type, String extra) {
        // The shadow returns this hit result when the fragment's menu code asks what was pressed.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(type, extra));
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        // createContextMenu fills the builder through the view's context-menu listener, so the
        // returned menu is what a long press would offer.
        webView.createContextMenu(menu);
        return menu;
    }

    @Test
    public void startPageLoadingErrorAndBack() {
        assertEquals(START, lastUrl());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        View loading = activity.findViewById(R.id.linearlayout);
        // Without an engine the test calls the client itself. The loading view must show between
        // page start and page finish.
        client.onPageStarted(webView, START, null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        client.onPageFinished(webView, START);
        assertEquals(View.GONE, loading.getVisibility());

        // An error while loading sends the WebView to the bundled error page.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "no host", "https://localhost/x");
        assertEquals("file:///android_asset/catlicked/error.html", lastUrl());

        // Robolectric's WebView has no engine to keep the history and hand Back on to the view's
        // key listener: the test does its part
        for (String url : new String[] {"https://localhost/a", "https://localhost/b"}) {
            webView.loadUrl(url);
            shadowOf(webView).pushEntryToHistory(url);
        }
        // View has no getter for its key listener, so it is read from the private mListenerInfo.
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(webView, "mListenerInfo"), "mOnKeyListener");
        // Back must be consumed while history exists and step back one entry, from b to a.
        assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("https://localhost/a", webView.getUrl());
    }

    @Test
    public void randomButtonLoadsACatPage() {
        activity.findViewById(R.id.fab).performClick();
        // The floating button loads one of the addresses in the catlick array, and any of them
        // passes.
        assertTrue(Arrays.asList(activity.getResources().getStringArray(R.array.catlick)).contains(lastUrl()));
    }

    @Test
    public void pageDownloadIsQueuedWithBanner() {
        // With a null content disposition, the request title is the last path segment of the URL,
        // cat.jpg.
        shadowOf(webView).getDownloadListener().onDownloadStart("https://localhost/files/cat.jpg",
                "agent", null, "image/jpeg", 10);
        assertEquals(1, downloads().getRequestCount());
        assertEquals("cat.jpg", shadowOf(downloads().getRequest(0)).getTitle());
        assertEquals("Downloading image...", banner());
    }

    @Test
    public void linkMenuOnlyOnWebPages() {
        // On the file start page a link press builds no menu at all. Once an https page is loaded,
        // the same press gives the titled menu.
        assertEquals(0, longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://localhost/").size());

        webView.loadUrl("https://localhost/page");
        ContextMenuBuilder menu = longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://localhost/cats");
        assertEquals("Socialize it", menu.getHeaderTitle());
        assertEquals("catlick page", menu.getItem(0).getTitle());
        assertEquals("open", menu.getItem(1).getTitle());
        assertEquals("share", menu.getItem(2).getTitle());

        // Item ids follow menu order starting at 1. Here 2 opens the link with ACTION_VIEW and 3
        // shares its address as plain text.
        menu.performIdentifierAction(2, 0);
        Intent view = AppTest.nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://localhost/cats", view.getDataString());
        menu.performIdentifierAction(3, 0);
        Intent send = AppTest.nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://localhost/cats", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    private static final String SORRY = "sorry, this page cannot be catlicked.";

    /** Runs "catlick page" on the link; what its fetch thread starts, or null once it says sorry. */
    private Intent catlickPage(String link) throws InterruptedException {
        // An https page must be loaded first, or the link menu is empty.
        webView.loadUrl("https://localhost/page");
        longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE, link).performIdentifierAction(1, 0);
        // The fetch runs off the main thread. Each round runs posted main-thread work, then waits
        // 50 ms, up to 200 rounds (about ten seconds), for a started activity or the sorry banner.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            Intent started = AppTest.nextStarted(activity);
            if (started != null || AppTest.shows(activity, SORRY)) {
                return started;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("catlick page did nothing");
    }

    @Test
    public void catlickPageCollectsJpgImages() throws Exception {
        // Binding port 0 and closing the socket leaves a free local port that refuses connections.
        // The fetch therefore fails, and the fragment starts an intent whose text begins with
        // "Error: ".
        ServerSocket refusing = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        refusing.close();
        Intent error = catlickPage("http://127.0.0.1:" + refusing.getLocalPort() + "/cats");
        assertTrue(error.getStringExtra(Intent.EXTRA_TEXT).startsWith("Error: "));
        // A link the fetch cannot use as a web address, such as tel:, gives the same error intent.
        assertTrue(catlickPage("tel:123").getStringExtra(Intent.EXTRA_TEXT).startsWith("Error: "));

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            // /none offers only an absolute png. Every other path has two absolute jpg images
            // around a relative png, so the test shows that only absolute jpg addresses are kept.
            String page = exchange.getRequestURI().getPath().equals("/none")
                    ? "<img src='" + base + "/c.png'>"
                    : "<img src='" + base + "/a.jpg'><img src='/c.png'><img src='" + base + "/b.jpg?w=2'>";
            byte[] body = ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            Intent viewer = catlickPage(base + "/cats");
            assertEquals(Catlicked.class.getName(), viewer.getComponent().getClassName());
            // Each kept address, query string included, is followed by the separator the viewer
            // splits on, and the png is dropped.
            assertEquals(base + "/a.jpg\uD83E\uDD29" + base + "/b.jpg?w=2\uD83E\uDD29", viewer.getStringExtra(Intent.EXTRA_TEXT));

            // A page with no jpg starts nothing and shows the sorry banner instead.
            assertEquals(null, catlickPage(base + "/none"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void imageMenuSavesOpensSharesAndDownloads() {
        webView.loadUrl("https://localhost/page");
        // Action 1 on a plain image saves it at once and shows the saved banner.
        longPress(WebView.HitTestResult.IMAGE_TYPE, "https://localhost/a.jpg").performIdentifierAction(1, 0);
        assertEquals("Image Catlicked", banner());
        ContextMenuBuilder menu = longPress(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, "https://localhost/picture");
        assertEquals("Socialize it", menu.getHeaderTitle());
        assertEquals("download image", menu.getItem(3).getTitle());
        menu.performIdentifierAction(1, 0);
        // Each save appends the separator plus the address to "saves" in "places", so two saves
        // give separator, a.jpg, separator, picture.
        assertEquals("\uD83E\uDD29https://localhost/a.jpg\uD83E\uDD29https://localhost/picture",
                activity.getSharedPreferences("places", Context.MODE_PRIVATE).getString("saves", ""));

        menu.performIdentifierAction(2, 0);
        assertEquals("https://localhost/picture", AppTest.nextStarted(activity).getDataString());
        menu.performIdentifierAction(3, 0);
        assertEquals("https://localhost/picture", AppTest.nextStarted(activity).getStringExtra(Intent.EXTRA_TEXT));

        menu.performIdentifierAction(4, 0);
        // The title gains .jpg even though the address has no extension.
        assertEquals("picture.jpg", shadowOf(downloads().getRequest(0)).getTitle());
        assertEquals("Downloading image...", banner());
        // An address that is not a URL queues nothing, so the count stays 1, and the sorry banner
        // shows instead.
        longPress(WebView.HitTestResult.IMAGE_TYPE, "not a url").performIdentifierAction(4, 0);
        assertEquals(1, downloads().getRequestCount());
        assertEquals("Sorry! You cannot download this image.", banner());
    }
}
