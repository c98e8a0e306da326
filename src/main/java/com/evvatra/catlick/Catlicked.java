/*
 * Shows a list of image URLs passed in as one string, one image at a time, and lets the user step
 * through, share or save them. onCreate splits the EXTRA_TEXT value on the separator string, loads
 * the first URL with Picasso and shows a position such as 1/3. The Next button and a right-to-left
 * fling both advance the shared currentIndex and wrap to the start. The index on screen is kept as
 * "spot" in the "places" preferences, and the share and save buttons read it back to pick the URL.
 * Saves go to the "saves" entry that the gallery screen reads.
 */
package com.evvatra.catlick;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;
import com.squareup.picasso.Picasso;

public class Catlicked  extends AppCompatActivity implements View.OnClickListener  {
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catlicked);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources()
                    .getColor(R.color.purple_500));
        }
        // The navigation bar color is set only on API 21 and up, where that window method exists;
        // the full-screen flag is applied on every version.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();

        // Use the intent to get the transmitted data
        String input = intent.getStringExtra(Intent.EXTRA_TEXT);
        // The launching intent may carry a data URI as well as EXTRA_TEXT. A missing data URI counts
        // as empty, and a missing EXTRA_TEXT shows the error image.
        String dataUri = intent.getData() == null ? "" : intent.getData().toString();
        ImageView imageView = findViewById(R.id.imageView);
        final TextView outof = findViewById(R.id.outof);
        final ImageButton saveicon = findViewById(R.id.fav2);
        ImageView errorImage = findViewById(R.id.imageViewerror);
        errorImage.setVisibility(View.GONE);

        SharedPreferences myPrefs = this.getSharedPreferences("places", MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = myPrefs.edit();

        imageView.setOnClickListener(this);
        gestureDetector = new GestureDetector(this, new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        imageView.setOnTouchListener(gestureListener);
        // The branch runs for a missing EXTRA_TEXT, which shows the error image, or for a
        // non-empty one; an empty string skips it and leaves the view blank.
        if(input == null || !input.isEmpty()){
            if(input == null){
                errorImage.setVisibility(View.VISIBLE);

            }
            else{
                String[] stringArray = input.split("🤩");
                // Each piece of the split is a substring of input, so len ends equal to the array
                // length: for three URLs joined by the separator, len is 3 and the label reads
                // 1/3.
                int len = 0;
                for (String tmp : stringArray) {
                    if (input.contains(tmp)) {
                        match = true;
                        len++;
                    }
                }
                Picasso.get()
                        .load(stringArray[0])
                        .into(imageView);


                outof.setText("1/"+len);
                // The first image shown is index 0, so spot starts there, while currentIndex
                // (initialised to 1) already points at the next one.
                prefsEditor.putString("spot", String.valueOf(0));
                prefsEditor.commit();

            }

        }
        // A data URI is loaded into the same image view after the list, so when both are given,
        // the later Picasso request for that view is the one displayed.
        if(!dataUri.isEmpty()) {
            if (dataUri == null) {
                errorImage.setVisibility(View.VISIBLE);

            } else {
                Picasso.get()
                        .load(dataUri)
                        .into(imageView);
            }
        }

        Button next = findViewById(R.id.next);

        next.setOnClickListener(view-> {
            if (input == null || input.isEmpty()) return;
            String[] stringArray = input.split("🤩");
            int count = 0;
            for (String tmp : stringArray) {
                if (input.contains(tmp)) {
                    match = true;
                    count++;
                }
            }
            // The wrap happens before the read. With three URLs, successive presses show indices
            // 1, 2, then 0 again, labelled 2/3, 3/3 and 1/3.
            if(currentIndex >= count){
                currentIndex = 0;
            }
            String photo_path = stringArray[currentIndex];
            // spot records the index being shown, taken before the increment, so share and save
            // act on the image now on screen.
            prefsEditor.putString("spot", String.valueOf(currentIndex));
            prefsEditor.commit();
            currentIndex++;

            Picasso.get()
                    .load(photo_path)
                    .into(imageView);
            outof.setText(currentIndex+"/"+count);
            saveicon.setVisibility(View.GONE);


        });
        ImageButton share = findViewById(R.id.share);

        share.setOnClickListener(view-> {
            if (input == null || input.isEmpty()) return;
            String[] stringArray = input.split("🤩");
            // "spot" holds an index into this list: onCreate writes it when EXTRA_TEXT is non-empty,
            // and without a list the buttons do nothing.
            int spot = Integer.parseInt(myPrefs.getString("spot",""));
            String photo_path = stringArray[spot];
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The URL comes first, then a fixed message, sent as plain text to whichever app
            // handles ACTION_SEND.
            String shareText = photo_path+"\n\nYou're being Catlicked. This is the ultimate sign of affectionate. Everyone needs help grooming now and then. It looks like someone thought your style was important to them. It's probably because you're really cool to be honest.";
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(sendIntent);
        });


        ImageButton save = findViewById(R.id.fav);
        saveicon.setVisibility(View.GONE);
        save.setOnClickListener(view-> {
            if (input == null || input.isEmpty()) return;
            String[] stringArray = input.split("🤩");
            // Each save appends the separator and then the URL, so the stored string begins with a
            // separator, which the gallery strips before splitting. Saving the same image twice
            // stores it twice.
            prefsEditor.putString("saves", myPrefs.getString("saves", "") + "🤩" + stringArray[Integer.parseInt(myPrefs.getString("spot", ""))] );
            prefsEditor.commit();
            // The saved icon stays visible until the next image change hides it.
            saveicon.setVisibility(View.VISIBLE);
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
            // The banner is drawn into the view with id mLyout. 700 and 1500 are the animation and
            // display times passed to the library's configuration.
            NiftyNotificationView.build(this,"Image Catlicked", Effects.standard, R.id.mLyout,cfg)
                    .setIcon(R.drawable.catlicked5)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();

        });


    }

    @Override
    public void onClick(View view) {

    }

    boolean match = false;
    /**
     * Starts at 1 because onCreate already shows index 0; it is the index that the next Next press
     * or fling will show.
     */
    int currentIndex = 1;

    /**
     * Fling limits in pixels and pixels per second: more than 10 of horizontal travel, a
     * horizontal speed over 200, and no more than 250 of vertical travel.
     */
    private static final int SWIPE_MIN_DISTANCE = 10;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private static final int SWIPE_MAX_OFF_PATH = 250;

    private GestureDetector gestureDetector;
    View.OnTouchListener gestureListener;

    /**
     * Turns a qualifying right-to-left fling on the image into the same step as the Next button. A
     * left-to-right fling is recognised but changes nothing.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {


            try {
                // Mostly vertical motion is rejected first, so it never counts as a sideways
                // swipe.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;
                // right to left swipe
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    ImageView imageView = findViewById(R.id.imageView);
                    final TextView outof = findViewById(R.id.outof);
                    SharedPreferences myPrefs = getSharedPreferences("places", MODE_PRIVATE);
                    final SharedPreferences.Editor prefsEditor = myPrefs.edit();
                    final ImageButton saveicon = findViewById(R.id.fav2);

                    int count = 0;
                    Intent intent = getIntent();
                    // The list is read again from the launching intent, since the listener keeps
                    // no copy. A missing EXTRA_TEXT throws here, and the catch below ends the
                    // fling with no change.
                    String input = intent.getStringExtra(Intent.EXTRA_TEXT);
                    String[] stringArray = input.split("🤩");
                    for (String tmp : stringArray) {
                        if (input.contains(tmp)) {
                            match = true;
                            count++;
                        }
                    }

                    {
                        if (currentIndex >= count) {
                            currentIndex = 0;
                        }
                        prefsEditor.putString("spot", String.valueOf(currentIndex));
                        prefsEditor.commit();
                        String photo_path = stringArray[currentIndex];

                        currentIndex++;

                        Picasso.get()
                                .load(photo_path)
                                .into(imageView);

                        outof.setText(currentIndex + "/" + count);
                        saveicon.setVisibility(View.GONE);

                    }

                }
                // left to right swipe
                else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                {

                }
            } catch (Exception e) {
                // nothing
            }
            // Returning false reports the fling as not consumed, whether or not the image changed.
            return false;
        }

    }

}
