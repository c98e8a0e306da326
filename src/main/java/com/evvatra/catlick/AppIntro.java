/*
 * Builds a four-slide onboarding screen on the AppIntro library's base activity, then records that
 * the intro was finished and opens MainActivity. onCreate sets the progress indicator, immersive
 * mode and color transitions, then adds each slide. The library calls onDonePressed or
 * onSkipPressed when the user leaves. Both handlers write the same value under the "catlicked" key
 * of the "MyPref" preferences before starting MainActivity, so either way ends the intro the same.
 */
package com.evvatra.catlick;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntroFragment;
import com.github.appintro.model.SliderPage;

public class AppIntro  extends com.github.appintro.AppIntro {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setProgressIndicator();
        setImmersiveMode();
        // With color transitions on, the library blends between the background colors set on
        // neighbouring slides as the user swipes.
        setColorTransitionsEnabled(true);


        SliderPage sliderPage1 = new SliderPage();
        sliderPage1.setBackgroundColor(Color.parseColor("#FF6200EE"));
        sliderPage1.setTitle("Welcome to...");
        sliderPage1.setTitleColor(Color.parseColor("#FFFFFF"));

        sliderPage1.setImageDrawable(R.drawable.catlicked5);
        sliderPage1.setTitleTypefaceFontRes(R.font.catamaran);
        addSlide(AppIntroFragment.newInstance(sliderPage1));

        SliderPage sliderPage3 = new SliderPage();
        sliderPage3.setTitle("How the platform works...");
        sliderPage3.setTitleColor(Color.parseColor("#FFFFFF"));
        sliderPage3.setDescriptionColor(Color.parseColor("#FFFFFF"));
        sliderPage3.setDescription("swipe from left edge to right for the menu");
        sliderPage3.setImageDrawable(R.drawable.two);
        sliderPage3.setTitleTypefaceFontRes(R.font.catamaran);
        sliderPage3.setDescriptionTypefaceFontRes(R.font.catamaran);
        sliderPage3.setBackgroundColor(Color.parseColor("#6E27D3"));
        addSlide(AppIntroFragment.newInstance(sliderPage3));

        // This slide sets no title, only a description, so just the description text shows with
        // the image.
        SliderPage sliderPage4 = new SliderPage();
        sliderPage4.setBackgroundColor(Color.parseColor("#541AD6"));
        sliderPage4.setDescription("clicking the arrow will send you to new content");
        sliderPage4.setDescriptionColor(Color.parseColor("#FFFFFF"));
        sliderPage4.setImageDrawable(R.drawable.three);
        sliderPage4.setTitleTypefaceFontRes(R.font.catamaran);
        sliderPage4.setDescriptionTypefaceFontRes(R.font.catamaran);
        addSlide(AppIntroFragment.newInstance(sliderPage4));

        SliderPage sliderPage5 = new SliderPage();
        sliderPage5.setBackgroundColor(Color.parseColor("#541AD6"));
        sliderPage5.setDescription("hold down on links to catlick them");
        sliderPage5.setDescriptionColor(Color.parseColor("#FFFFFF"));
        // The second setBackgroundColor call replaces the first, so this slide takes the color
        // from this later call.
        sliderPage5.setBackgroundColor(Color.parseColor("#FF3700B3"));
        sliderPage5.setImageDrawable(R.drawable.four);
        sliderPage5.setTitleTypefaceFontRes(R.font.catamaran);
        sliderPage5.setDescriptionTypefaceFontRes(R.font.catamaran);
        addSlide(AppIntroFragment.newInstance(sliderPage5));


    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        SharedPreferences preferences = getSharedPreferences("MyPref", MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        // The stored string marks a finished intro. commit writes it synchronously, so it is on
        // disk before MainActivity starts.
        editor.putString("catlicked", "ended2");
        editor.commit();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);

    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Skip runs the library's skip handling, then its done handling, then the same done steps
        // as onDonePressed, so skipping and finishing leave the same saved state.
        super.onDonePressed(currentFragment);
        SharedPreferences preferences = getSharedPreferences("MyPref", MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("catlicked", "ended2");
        editor.commit();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
