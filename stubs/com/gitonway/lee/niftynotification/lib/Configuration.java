// Stand-in for the NiftyNotification library's Configuration (no registry here serves it):
// the banner's colours, sizes and timings, set through its Builder.
package com.gitonway.lee.niftynotification.lib;

import android.graphics.Color;

/**
 * Unset fields stay zero here, so an empty Builder gives zero durations, height and text lines,
 * where the library's Builder starts from non-zero defaults.
 */
public class Configuration {
    long animDuration;
    long displayDuration;
    int backgroundColor;
    int textColor;
    int iconBackgroundColor;
    int textPadding;
    int viewHeight;
    int textLines;
    int textGravity;

    public static class Builder {
        private final Configuration configuration = new Configuration();

        public Builder setAnimDuration(long animDuration) {
            configuration.animDuration = animDuration;
            return this;
        }

        public Builder setDispalyDuration(long displayDuration) {
            configuration.displayDuration = displayDuration;
            return this;
        }

        public Builder setBackgroundColor(String color) {
            configuration.backgroundColor = Color.parseColor(color);
            return this;
        }

        public Builder setTextColor(String color) {
            configuration.textColor = Color.parseColor(color);
            return this;
        }

        public Builder setIconBackgroundColor(String color) {
            configuration.iconBackgroundColor = Color.parseColor(color);
            return this;
        }

        public Builder setTextPadding(int dp) {
            configuration.textPadding = dp;
            return this;
        }

        public Builder setViewHeight(int dp) {
            configuration.viewHeight = dp;
            return this;
        }

        public Builder setTextLines(int lines) {
            configuration.textLines = lines;
            return this;
        }

        public Builder setTextGravity(int gravity) {
            configuration.textGravity = gravity;
            return this;
        }

        /**
         * Returns the Builder's own instance, so setters called after build() still change it; the
         * library builds a new Configuration.
         */
        public Configuration build() {
            return configuration;
        }
    }
}
