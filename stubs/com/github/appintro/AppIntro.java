// Stand-in for the AppIntro library's AppIntro activity (no registry here serves it): it shows
// the added slides one at a time above a bar with Skip, Next and Done; Skip calls onSkipPressed,
// and Done, on the last slide, onDonePressed.
package com.github.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {
    private final List<Fragment> slides = new ArrayList<>();
    private int current;
    private boolean colorTransitionsEnabled;
    private FrameLayout container;
    private LinearLayout bar;
    private TextView progress;
    private Button next;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        container = new FrameLayout(this);
        container.setId(View.generateViewId());
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.DKGRAY);
        button("Skip").setOnClickListener(v -> onSkipPressed(slides.get(current)));
        progress = new TextView(this);
        progress.setTextColor(Color.WHITE);
        progress.setVisibility(View.INVISIBLE);
        bar.addView(progress, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        next = button("Next");
        // Slides change here only through Next, whereas the AppIntro library also lets the user
        // swipe between them in a pager.
        next.setOnClickListener(v -> showSlide(current + 1));
        done = button("Done");
        done.setOnClickListener(v -> onDonePressed(slides.get(current)));
        root.addView(bar);
        setContentView(root);
    }

    private Button button(String text) {
        Button button = new Button(this);
        button.setText(text);
        bar.addView(button);
        return button;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showSlide(0);
    }

    private void showSlide(int index) {
        current = index;
        Fragment slide = slides.get(index);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), slide).commitNow();
        boolean last = index == slides.size() - 1;
        next.setVisibility(last ? View.GONE : View.VISIBLE);
        done.setVisibility(last ? View.VISIBLE : View.GONE);
        progress.setText((index + 1) + "/" + slides.size());
        if (colorTransitionsEnabled && slide instanceof AppIntroFragment) {
            bar.setBackgroundColor(((AppIntroFragment) slide).page.backgroundColor);
        }
    }

    protected void addSlide(Fragment fragment) {
        slides.add(fragment);
    }

    protected void setProgressIndicator() {
        progress.setVisibility(View.VISIBLE);
    }

    protected void setImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    protected void setColorTransitionsEnabled(boolean enabled) {
        colorTransitionsEnabled = enabled;
    }

    protected void onSkipPressed(Fragment currentFragment) {
    }

    protected void onDonePressed(Fragment currentFragment) {
    }
}
