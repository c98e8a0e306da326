/*
 * Hosts one WebView that opens a bundled start page, loads a random address from a string-array
 * resource when the floating button is tapped, plays video full screen, hands downloads to the
 * system DownloadManager and walks back through history on the Back key. All WebView setup runs
 * inside the observer of the view model's text LiveData, so it happens when that data is
 * delivered, not when the view is inflated. Long-pressing the WebView reaches onCreateContextMenu,
 * which offers link or image actions on web pages only. For a link it can scrape .jpg addresses
 * from the linked page into the Catlicked screen, open it or share it. For an image it can save
 * the address to shared preferences, open, share or download it.
 */
package com.evvatra.catlick.ui.home;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;
import com.google.android.material.snackbar.Snackbar;
import com.evvatra.catlick.Catlicked;
import com.evvatra.catlick.R;
import com.evvatra.catlick.databinding.FragmentHomeBinding;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The fragment builds its view in onCreateView and drops the binding in onDestroyView. The system
 * calls onCreateContextMenu because the WebView is registered for context menus here.
 */
public class HomeFragment extends Fragment {
    /**
     * Item ids for the image menu run from 1 to 4 and are matched only by the image menu's click
     * handler.
     */
    private static final int MENU_ITEM_IMAGE_CATLICKED = 1;
    private static final int MENU_ITEM_IMAGE_OPEN = 2;
    private static final int MENU_ITEM_IMAGE_SHARE = 3;
    private static final int MENU_ITEM_IMAGE_DOWNLOAD = 4;
    /**
     * Link ids reuse the values 1 to 3. They cannot clash with the image ids, because each menu is
     * built with its own listener that switches only on its own set.
     */
    private static final int MENU_ITEM_LINK_CATLICKED = MENU_ITEM_IMAGE_CATLICKED;
    private static final int MENU_ITEM_LINK_VIEW = 2;
    private static final int MENU_ITEM_LINK_SHARE = 3;

    /**
     * Scoped to this fragment through ViewModelProvider(this). Only its text LiveData is used, and
     * only as the trigger for WebView setup.
     */
    private HomeViewModel homeViewModel;
    /**
     * Assigned in onCreateView and cleared in onDestroyView, so it is valid only while the
     * fragment's view exists.
     */
    private FragmentHomeBinding binding;

    /**
     * Suppresses the lint warning for setJavaScriptEnabled(true) below. The method inflates the
     * layout, hides the loading bar, registers the WebView for context menus and makes the host
     * window full screen. It then leaves all WebView configuration to the LiveData observer and
     * returns the root at once.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel =
                new ViewModelProvider(this).get(HomeViewModel.class);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        View root = binding.getRoot();

        final WebView webView = root.findViewById(R.id.webView);
        final ImageButton fab = root.findViewById(R.id.fab);
        final Toolbar toolbar = root.findViewById(R.id.toolbar);
        final FrameLayout customViewContainer = root.findViewById(R.id.customViewContainer);
        final LinearLayout linearLayout = root.findViewById(R.id.linearlayout);
        // The loading layout starts hidden; onPageStarted shows it and onPageFinished hides it
        // again.
        linearLayout.setVisibility(View.GONE);

        // Without this registration, long presses on the WebView would not reach
        // onCreateContextMenu.
        webView.setOnCreateContextMenuListener(this);

        // requireNonNull throws if the fragment has no activity. The full-screen flag is set on
        // the host activity's window, so it applies to the whole activity and not only to this
        // fragment.
        Objects.requireNonNull(getActivity()).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The emitted string s is never read; an emission only triggers the setup. A later
        // emission would rebuild the clients, reload the start page and clear cache, cookies and
        // history again.
        homeViewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // WebView calls onShowCustomView when page content such as a video enters full
                // screen, and onHideCustomView when it leaves. These two callbacks swap the
                // WebView, toolbar and button for the container.
                WebChromeClient webChromeClient = new WebChromeClient(){ // Can play videos in fullscreen on the WebView.
                    @Override
                    public void onShowCustomView(View view, CustomViewCallback callback) {
                        super.onShowCustomView(view, callback);

                        webView.setVisibility(View.GONE);
                        toolbar.setVisibility(View.GONE);
                        fab.setVisibility(View.GONE);

                        customViewContainer.setVisibility(View.VISIBLE);
                        // The view passed in by WebView draws the full-screen content, so it must
                        // sit inside the now-visible container to appear.
                        customViewContainer.addView(view);
                    }

                    @Override
                    public void onHideCustomView() {
                        super.onHideCustomView();

                        webView.setVisibility(View.VISIBLE);
                        toolbar.setVisibility(View.VISIBLE);
                        fab.setVisibility(View.VISIBLE);

                        customViewContainer.setVisibility(View.GONE);
                    }

                };

                // This plain client is replaced by the client set further down in the same setup.
                // That later client is the one in effect for page loads after setup.
                webView.setWebViewClient(new WebViewClient());
                webView.setWebChromeClient(webChromeClient);

                webView.loadUrl("file:///android_asset/catlicked/start.html"); // bundled start page
                // This changes the User Agent of the WebView - the user agent is a basic http heading
                // sent by the WebView with every request to identify the WebView to the server.
                webView.getSettings().setUserAgentString(
                        "Mozilla/5.0 (Linux; Android 9; Unspecified Device) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.0.0 Mobile Safari/537.36"
                );

                // Blocks third-party cookies, accepts first-party cookies and clears session cookies.
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);

                // Cookies in general stay enabled; only session cookies are dropped, so persistent
                // cookies survive this setup.
                CookieManager.getInstance().setAcceptCookie(true);
                CookieManager.getInstance().removeSessionCookies(null);

                // Clears the WebView's cache, form data and history.
                webView.clearCache(true);
                webView.clearFormData();
                webView.clearHistory();

                // This enables JavaScript on the WebView.
                webView.getSettings().setJavaScriptEnabled(true);

                // This disables the overscroll effect at the edges of the webpage.
                webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

                // The scroll-bar choice is made once here, during setup, from whatever URL getUrl
                // reports at that moment. Later navigation does not run this check again.
                if (webView.getUrl().contains("file:///")) {
                    // Hides the vertical scroll bar on bundled pages.
                    webView.setVerticalScrollBarEnabled(false);
                } else {
                    // Shows the vertical scroll bar on web pages.
                    webView.setVerticalScrollBarEnabled(true);
                }

                // Always loads webpages from the network, never from the cache.
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

                // This changes the Render Priority to high.
                webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

                // This disables access to other apps' content providers.
                webView.getSettings().setAllowContentAccess(false);

                // This disables access to file system data.
                webView.getSettings().setAllowFileAccess(false);
                webView.getSettings().setAllowFileAccessFromFileURLs(false);

                // This enables automatic loading of images when the webpage is loading.
                webView.getSettings().setLoadsImagesAutomatically(true);

                // This changes the WebView's background colour.
                webView.setBackgroundColor(Color.parseColor("#f4f7fd"));

                // This enables haptic feedback on the WebView.
                webView.setHapticFeedbackEnabled(true);

                // This allows webpage zoom in/out support on the WebView.
                webView.getSettings().setSupportZoom(true);

                // Enables the built-in zoom mechanisms.
                webView.getSettings().setBuiltInZoomControls(true);

                // This hides the on-screen zoom buttons.
                webView.getSettings().setDisplayZoomControls(false);

                // Sets the initial zoom to 100 percent. Wide-viewport and overview mode let pages
                // use their viewport width and open zoomed out to fit the content.
                webView.setInitialScale(100);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setLoadWithOverviewMode(true);

                // This is an override to help the WebView with getting back to the former page when
                // the Back button is pressed while the application is open.
                webView.setOnKeyListener((v, keyCode, event) -> {
                    // v is the view the listener was set on, which is the same WebView.
                    WebView webView1 = (WebView) v;

                    // Only the key-down of Back is consumed, and only when there is history to go
                    // back to. With no history the method returns false, which passes Back on to
                    // the activity.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && webView1.canGoBack()) {
                        webView1.goBack();
                        return true;
                    }

                    return false;
                });

                // On a load error, goes back and shows the bundled error page.
                webView.setWebViewClient(new WebViewClient() {
                    // This callback form reports errors for the main page load. It steps back in
                    // history when it can, then loads the bundled error page, so the error page
                    // becomes the current entry.
                    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                        if (webView.canGoBack()) {webView.goBack();}
                        webView.loadUrl("file:///android_asset/catlicked/error.html");
                        super.onReceivedError(webView, errorCode, description, failingUrl);
                    }

                    // Hides the loading layout when a page finishes, on every API level; below API
                    // 28 this is the only place it gets hidden.
                    public void onPageFinished(WebView view, String url) {
                        linearLayout.setVisibility(View.GONE);
                        super.onPageFinished(view, url);
                    }

                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // Shows the loading layout; on API 28+ it is also hidden again after 3 seconds.
                        linearLayout.setVisibility(View.VISIBLE);

                        // Each page start creates its own Handler on the calling thread's looper
                        // and posts its own hide. Several quick navigations therefore queue
                        // several hides, each firing three seconds after its own start.
                        Handler handler = new Handler();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            handler.postDelayed(new Runnable() {
                                @Override public void run() {
                                    linearLayout.setVisibility(View.GONE);
                                }
                            }, 3000 /*3 seconds*/);
                        super.onPageStarted(view, url, favicon);
                    }
                });

                // Bunch of download managers options
                webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {

                    // WebView calls this for responses it will not display. DownloadManager
                    // fetches the file outside the app. The name from URLUtil.guessFileName, built
                    // from the URL, Content-Disposition and MIME type, is used both as the file
                    // name in the public Downloads directory and as the title.
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    String title = URLUtil.guessFileName(url, contentDisposition, mimeType);

                    //information notifications on the download
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title);
                    request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimeType));
                    request.setDescription("Downloading file...");
                    // requireActivity throws IllegalStateException if the fragment is no longer
                    // attached when a download starts.
                    DownloadManager downloadmanager = (DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                    // enqueue only queues the request. Progress and completion appear as a system
                    // notification because of VISIBILITY_VISIBLE_NOTIFY_COMPLETED.
                    downloadmanager.enqueue(request);

                    //Notifications parameters
                    final Configuration cfg = new Configuration.Builder()
                            .setAnimDuration(700)
                            .setDispalyDuration(1500)
                            .setBackgroundColor("#FF6200EE")
                            .setTextColor("#FFFFFF")
                            .setIconBackgroundColor("#FF6200EE")
                            .setTextPadding(5)
                            .setViewHeight(48)
                            .setTextLines(2)
                            .setTextGravity(Gravity.LEFT)
                            .build();

                    // Shows an in-app banner inside the activity view with id mLyout. The click
                    // listener is empty, so tapping the banner runs no code of this class.
                    NiftyNotificationView.build(getActivity(), "Downloading image...", Effects.standard, R.id.mLyout,cfg)
                            .setIcon(R.drawable.catlicked5)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();

                }); //end download listener

                // Loads a random page from the cat link list.
                fab.setOnClickListener(v -> {
                    // Stops the current load and wipes cache, form data, history and session
                    // cookies before the random page loads. As a result, Back cannot return to the
                    // page that was showing.
                    webView.stopLoading();
                    webView.clearCache(true);
                    webView.clearFormData();
                    webView.clearHistory();
                    CookieManager.getInstance().removeSessionCookies(null);
                    String[] catlick = getResources().getStringArray(R.array.catlick);
                    List<String> list = Arrays.asList(catlick); // random cat links
                    // Arrays.asList returns a fixed-size list backed by catlick, so shuffling
                    // reorders the array itself and catlick[0] becomes a random entry. For
                    // example, [a, b, c] may become [c, a, b], which loads c. The array must not
                    // be empty, or catlick[0] throws.
                    Collections.shuffle(list);
                    webView.loadUrl(catlick[0]);
                    v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                });

                // View.setOnScrollChangeListener exists only from API 23, hence the version check.
                // The listener body is empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    webView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    });
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    webView.setOnTouchListener((v, event) -> {
                        // Returning false lets the WebView handle the touch event.
                        return false;
                    });
                }

            }
        });

        // Returned before any page loads: LiveData delivers to the observer only once the view
        // lifecycle is started, so the WebView setup runs after this method returns.
        return root;
    }

    /**
     * Clearing the binding lets the view hierarchy be collected after the view is destroyed. The
     * binding is not read again after onCreateView in this class.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onCreateContextMenu(@NonNull ContextMenu menu, @NonNull View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The cast relies on the WebView being the only view registered for context menus in this
        // fragment.
        final WebView webView = (WebView) v;
        WebView.HitTestResult result = webView.getHitTestResult();
        int type = result.getType();
        Context context = getContext();

        switch (type) {
            case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                // Menu options for an hyperlink.
                final String url = result.getExtra();

                if (!webView.getUrl().contains("file:///")) {
                    // The handler is built anew on each long press and closes over this press's
                    // url and webView.
                    MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case MENU_ITEM_LINK_CATLICKED: // catlick the linked page
                                    // Jsoup's get() is a blocking network call, and Android
                                    // rejects network access on the main thread, so the fetch runs
                                    // on a new thread.
                                    new Thread(() -> {
                                        Document doc;
                                        StringBuilder builder = new StringBuilder();
                                        try {
                                            // need http protocol
                                            doc = Jsoup.connect(url).get();
                                            // get all images
                                            Elements images = doc.select("img");
                                            for (Element image : images) {
                                                String imgalt = image.text(); //alt image text
                                                String imgsrc = image.attr("src"); //img src address
                                                // This is a substring test. "a.jpg" and
                                                // "b.jpg?w=200" pass, while "c.jpeg" and "d.png" do
                                                // not. src is taken as written in the page, so a
                                                // relative address such as "/img/a.jpg" stays
                                                // relative.
                                                if (imgsrc.contains(".jpg")) { //only .jpg image addresses are collected
                                                    System.out.println(String.format("%s[%s]", imgalt, imgsrc));
                                                    // Every kept address is followed by the delimiter.
                                                    // Two matches give "a.jpg", delimiter, "b.jpg",
                                                    // delimiter, which leaves a trailing delimiter.
                                                    builder.append(imgsrc+"\uD83E\uDD29"); //emoji delimiter between each image url address
                                                }
                                            }

                                        } catch (IOException | IllegalArgumentException e) {
                                            // connect() throws IllegalArgumentException for a link
                                            // that is no URL (a script or phone link), and get()
                                            // throws IOException, both before any image is read, so
                                            // on failure the text holds just "Error: " plus the
                                            // message. The Catlicked screen then opens
                                            // with that text instead of the Snackbar.
                                            builder.append("Error: ").append(e.getMessage()).append("\n");
                                        }

                                        // The text is empty only when the page loaded but had no
                                        // matching img element. Errors always leave text in the
                                        // builder.
                                        String textToShare = builder.toString();

                                        // Non-empty text opens the Catlicked activity with the
                                        // collected addresses, or the error text, as EXTRA_TEXT.
                                        if (!textToShare.isEmpty() && textToShare != null) {
                                            Intent share = new Intent(getActivity(), Catlicked.class);
                                            share.setType("text/plain");
                                            share.putExtra(Intent.EXTRA_TEXT, textToShare);
                                            share.setData(Uri.parse(""));
                                            startActivity(share);
                                        } else {
                                            // Snackbar works on views, so it is posted to the
                                            // WebView's thread instead of being shown from the
                                            // worker thread.
                                            webView.post(() -> Snackbar.make(webView, "sorry, this page cannot be catlicked.", Snackbar.LENGTH_LONG)
                                                    .show());
                                        }

                                    }).start();
                                    break;
                                case MENU_ITEM_LINK_VIEW: //open link
                                    // The link address is handed to whichever app handles
                                    // ACTION_VIEW for that URI.
                                    Intent intentview = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    getContext().startActivity(intentview);
                                    webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                case MENU_ITEM_LINK_SHARE:
                                    // Shares the link address as plain text through ACTION_SEND;
                                    // no chooser is wrapped around the intent.
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_TEXT, url);
                                    getContext().startActivity(intent);
                                    webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                            }
                            // Returning true marks the click as consumed for every item, matched
                            // or not.
                            return true;
                        }
                    };

                    // The header and items are added only on web pages, so on bundled pages no
                    // link menu appears.
                    menu.setHeaderIcon(R.drawable.ic_menuicon);
                    menu.setHeaderTitle("Socialize it");
                    // In add(groupId, itemId, order, title), the order argument sets the display
                    // position and the itemId is what the handler's switch matches.
                    menu.add(0, MENU_ITEM_LINK_CATLICKED, 0, context.getString(R.string.catlickpage)).setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_VIEW, 1, context.getString(R.string.open)).setOnMenuItemClickListener(handler);
                    menu.add(0, MENU_ITEM_LINK_SHARE, 2, context.getString(R.string.share)).setOnMenuItemClickListener(handler);
                }

                break;
            // There is no break here, so plain images fall through and share the image menu with
            // linked images. getExtra returns the image address in both cases.
            case WebView.HitTestResult.IMAGE_TYPE:
                // Menu options for an image.
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                // Menu options for an image with a link.
                final String downloadurl = result.getExtra();

                if (!webView.getUrl().contains("file:///")) {
                    MenuItem.OnMenuItemClickListener handlerimage = new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case MENU_ITEM_IMAGE_CATLICKED: //save image url
                                    // Saved addresses build up in one string under "saves" in the
                                    // private "places" preferences. Each save adds the delimiter
                                    // and then the address. From empty, the first save gives
                                    // delimiter+url1 and the second gives
                                    // delimiter+url1+delimiter+url2: a leading delimiter, unlike
                                    // the scraper's trailing one.
                                    SharedPreferences saver = getActivity().getSharedPreferences("places", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = saver.edit();
                                    String whatWasSaved = saver.getString("saves", "");
                                    editor.putString("saves", whatWasSaved + "\uD83E\uDD29" + downloadurl);
                                    // commit writes to disk synchronously on the UI thread; its
                                    // boolean result is not checked.
                                    editor.commit();
                                    //Notifications parameters
                                    final Configuration cfgsave = new Configuration.Builder()
                                            .setAnimDuration(700)
                                            .setDispalyDuration(1500)
                                            .setBackgroundColor("#FF6200EE")
                                            .setTextColor("#FFFFFF")
                                            .setIconBackgroundColor("#FF6200EE")
                                            .setTextPadding(5)
                                            .setViewHeight(48)
                                            .setTextLines(2)
                                            .setTextGravity(Gravity.LEFT)
                                            .build();

                                    // Banner confirming the save, shown in the same mLyout
                                    // container as the download banners.
                                    NiftyNotificationView.build(getActivity(), "Image Catlicked", Effects.standard, R.id.mLyout,cfgsave)
                                            .setIcon(R.drawable.catlicked5)
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                }
                                            }).show();
                                    break;
                                case MENU_ITEM_IMAGE_OPEN: //open image in browser
                                    Intent intentview = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadurl));
                                    getContext().startActivity(intentview);
                                    webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                case MENU_ITEM_IMAGE_SHARE: //share image url
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_TEXT, downloadurl);
                                    getContext().startActivity(intent);
                                    webView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                                    break;
                                case MENU_ITEM_IMAGE_DOWNLOAD:
                                    // Download file code, for pictures
                                    String DownloadImageURL = webView.getHitTestResult().getExtra();

                                    if( URLUtil.isValidUrl(DownloadImageURL) ){

                                        DownloadManager.Request mRequest = new DownloadManager.Request(Uri.parse(DownloadImageURL));
                                        // guessFileName falls back to a .bin extension when it
                                        // cannot tell the file type. That is rewritten to .jpg, so
                                        // "pic.bin" is saved as "pic.jpg".
                                        String filenameout = URLUtil.guessFileName(DownloadImageURL, null, MimeTypeMap.getFileExtensionFromUrl(DownloadImageURL));
                                        if (filenameout.endsWith(".bin")) //an unknown file type is saved as .jpg
                                            filenameout = filenameout.replace(".bin", ".jpg");
                                        mRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                        // Saves into the public Downloads directory. The same file
                                        // name serves as the title and description of the system
                                        // notification.
                                        mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filenameout);
                                        mRequest.setTitle(filenameout);
                                        mRequest.setDescription(filenameout);

                                        DownloadManager downloadmanager = (DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);
                                        downloadmanager.enqueue(mRequest);

                                        //Notifications parameters
                                        final Configuration cfg = new Configuration.Builder()
                                                .setAnimDuration(700)
                                                .setDispalyDuration(1500)
                                                .setBackgroundColor("#FF6200EE")
                                                .setTextColor("#FFFFFF")
                                                .setIconBackgroundColor("#FF6200EE")
                                                .setTextPadding(5)
                                                .setViewHeight(48)
                                                .setTextLines(2)
                                                .setTextGravity(Gravity.LEFT)
                                                .build();

                                        NiftyNotificationView.build(getActivity(), "Downloading image...", Effects.standard, R.id.mLyout, cfg)
                                                .setIcon(R.drawable.catlicked5)
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                }).show();
                                    }else {
                                        // For an address isValidUrl rejects, nothing is queued;
                                        // only the failure banner is shown.
                                        final Configuration cfg = new Configuration.Builder()
                                                .setAnimDuration(700)
                                                .setDispalyDuration(1500)
                                                .setBackgroundColor("#FF6200EE")
                                                .setTextColor("#FFFFFF")
                                                .setIconBackgroundColor("#FF6200EE")
                                                .setTextPadding(5)
                                                .setViewHeight(48)
                                                .setTextLines(2)
                                                .setTextGravity(Gravity.LEFT)
                                                .build();

                                        NiftyNotificationView.build(getActivity(),"Sorry! You cannot download this image.", Effects.standard, R.id.mLyout, cfg)
                                                .setIcon(R.drawable.catlicked5)
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                    }
                                                }).show();
                                    }
                            }
                            // Returning true marks every image-menu click as consumed.
                            return true;
                        }
                    };

                    menu.setHeaderIcon(R.drawable.ic_menuicon);
                    menu.setHeaderTitle("Socialize it");
                    // Uses the same header as the link menu. The items carry the image id set, so
                    // only handlerimage's switch interprets them.
                    menu.add(0, MENU_ITEM_IMAGE_CATLICKED, 0, context.getString(R.string.catlickit)).setOnMenuItemClickListener(handlerimage);
                    menu.add(0, MENU_ITEM_IMAGE_OPEN, 1, context.getString(R.string.open)).setOnMenuItemClickListener(handlerimage);
                    menu.add(0, MENU_ITEM_IMAGE_SHARE, 2, context.getString(R.string.share)).setOnMenuItemClickListener(handlerimage);
                    menu.add(0, MENU_ITEM_IMAGE_DOWNLOAD, 2, context.getString(R.string.downloadimage)).setOnMenuItemClickListener(handlerimage);
                }
                break;
        }
    }

}
