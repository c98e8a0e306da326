// Stand-in for the AppIntro library's AppIntroFragment (no registry here serves it): one slide,
// its title, image and description on its background colour, in the colours and fonts given.
package com.github.appintro;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.github.appintro.model.SliderPage;

public class AppIntroFragment extends Fragment {
    SliderPage page;

    public static AppIntroFragment newInstance(SliderPage sliderPage) {
        AppIntroFragment fragment = new AppIntroFragment();
        // The page is kept only in a field, unlike the library, which puts it in the fragment's
        // arguments, so a slide recreated by the system here has no page.
        fragment.page = sliderPage;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout slide = new LinearLayout(requireContext());
        slide.setOrientation(LinearLayout.VERTICAL);
        slide.setBackgroundColor(page.backgroundColor);
        slide.addView(text(page.title, page.titleColor, page.titleTypefaceFontRes, 28));
        ImageView image = new ImageView(requireContext());
        image.setImageResource(page.imageDrawable);
        slide.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        slide.addView(text(page.description, page.descriptionColor, page.descriptionTypefaceFontRes, 18));
        return slide;
    }

    private TextView text(CharSequence text, int color, int fontRes, float size) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        view.setPadding(32, 32, 32, 32);
        if (fontRes != 0) {
            view.setTypeface(ResourcesCompat.getFont(requireContext(), fontRes));
        }
        return view;
    }
}
