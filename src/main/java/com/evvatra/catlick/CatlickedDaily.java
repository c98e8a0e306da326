/*
 * Shows a bundled HTML page from the app's assets in a full-screen WebView, with a button that
 * closes the screen.
 */
package com.evvatra.catlick;

import android.os.Build;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

public class CatlickedDaily extends AppCompatActivity {

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catlickeddaily);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources()
                    .getColor(R.color.purple_500));
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final WebView mywebview = findViewById(R.id.webView);

        mywebview.loadUrl("file:///android_asset/catlicked/daily.html");
        if(mywebview.getUrl().contains("file:///")) {
            mywebview.setVerticalScrollBarEnabled(false);
        }
        else {
            mywebview.setVerticalScrollBarEnabled(true);
        }

        ImageButton exitcatlicked = findViewById(R.id.imageButton);
        exitcatlicked.setOnClickListener(view ->{
            // finish only schedules the activity's end, so the haptic feedback on the web view
            // still plays.
            finish();
            mywebview.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

        });
    }
}
