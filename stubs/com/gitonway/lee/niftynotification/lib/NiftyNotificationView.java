// Stand-in for the NiftyNotification library's NiftyNotificationView (no registry here serves
// it): show() puts the message, with its icon, as a banner styled by the Configuration into the
// view group with the given id, and removes it once the display duration has passed.
package com.gitonway.lee.niftynotification.lib;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Effects other than standard get no animation here.
 */
public class NiftyNotificationView {
    private final Activity activity;
    private final CharSequence text;
    private final Effects effects;
    private final int viewGroupResId;
    private final Configuration configuration;
    private int iconResId;
    private View.OnClickListener onClickListener;

    private NiftyNotificationView(Activity activity, CharSequence text, Effects effects, int viewGroupResId, Configuration configuration) {
        this.activity = activity;
        this.text = text;
        this.effects = effects;
        this.viewGroupResId = viewGroupResId;
        this.configuration = configuration;
    }

    public static NiftyNotificationView build(Activity activity, CharSequence text, Effects effects, int viewGroupResId, Configuration configuration) {
        return new NiftyNotificationView(activity, text, effects, viewGroupResId, configuration);
    }

    public NiftyNotificationView setIcon(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public NiftyNotificationView setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * Each call adds its banner at once, so calls close together stack in the group; the library
     * queues notifications to show one after another. The banner is removed without an exit
     * animation.
     */
    public void show() {
        final ViewGroup group = activity.findViewById(viewGroupResId);
        float density = activity.getResources().getDisplayMetrics().density;
        final LinearLayout banner = new LinearLayout(activity);
        banner.setBackgroundColor(configuration.backgroundColor);
        banner.setOnClickListener(onClickListener);

        ImageView icon = new ImageView(activity);
        icon.setImageResource(iconResId);
        icon.setBackgroundColor(configuration.iconBackgroundColor);
        int height = (int) (configuration.viewHeight * density);
        banner.addView(icon, new LinearLayout.LayoutParams(height, height));

        TextView message = new TextView(activity);
        message.setText(text);
        message.setTextColor(configuration.textColor);
        message.setMaxLines(configuration.textLines);
        message.setGravity(configuration.textGravity);
        int padding = (int) (configuration.textPadding * density);
        message.setPadding(padding, padding, padding, padding);
        banner.addView(message, new LinearLayout.LayoutParams(0, height, 1));

        group.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (effects == Effects.standard) {
            TranslateAnimation slideIn = new TranslateAnimation(0, 0, -height, 0);
            slideIn.setDuration(configuration.animDuration);
            banner.startAnimation(slideIn);
        }
        banner.postDelayed(() -> group.removeView(banner), configuration.animDuration + configuration.displayDuration);
    }
}
