// Stand-in for the AppIntro library's SliderPage (no registry here serves it): what one intro
// slide shows.
package com.github.appintro.model;

/**
 * Unlike AppIntro's SliderPage, this stub has no constructor taking the values, no typeface-name
 * or background-drawable properties, and no value-based equals.
 */
public class SliderPage {
    public CharSequence title;
    public CharSequence description;
    public int imageDrawable;
    public int backgroundColor;
    public int titleColor;
    public int descriptionColor;
    public int titleTypefaceFontRes;
    public int descriptionTypefaceFontRes;

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public void setImageDrawable(int imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setDescriptionColor(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public void setTitleTypefaceFontRes(int titleTypefaceFontRes) {
        this.titleTypefaceFontRes = titleTypefaceFontRes;
    }

    public void setDescriptionTypefaceFontRes(int descriptionTypefaceFontRes) {
        this.descriptionTypefaceFontRes = descriptionTypefaceFontRes;
    }
}
