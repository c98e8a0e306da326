/*
 * Shows every saved image URL from the "saves" preference in a two-column staggered grid, and can
 * export the URLs as an HTML page of links. onCreate and saveHtmlFile both strip the leading
 * separator that the save action writes and split the rest, so both work on the same list. Export
 * writes the page to the public Downloads folder, under a name built from a stored counter, a
 * per-screen counter and a random word from a string array. It then posts a system notification
 * that opens the downloads view.
 */
package com.evvatra.catlick;

import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gitonway.lee.niftynotification.lib.Configuration;
import com.gitonway.lee.niftynotification.lib.Effects;
import com.gitonway.lee.niftynotification.lib.NiftyNotificationView;
import com.evvatra.catlicked.AndroidVersion;
import com.evvatra.catlicked.DataAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Gallery  extends AppCompatActivity {

    boolean match = false;
    int startIndex = 5;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources()
                    .getColor(R.color.purple_500));
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RecyclerView recyclerView;
        DataAdapter adapter;
        // Two vertical columns whose items may differ in height.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
        ImageButton exportfile = findViewById(R.id.exportfile);
        ImageView imageView = findViewById(R.id.imageViewerror);
        imageView.setVisibility(View.GONE);
        SharedPreferences myPrefs = getSharedPreferences("places", MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = myPrefs.edit();

        String saved = myPrefs.getString("saves", "");
        // Each save writes the separator and then the URL, so the string starts with a separator;
        // removing that first one keeps an empty item from leading the list. For two saves, the
        // pieces are just the two URLs.
        String cleaned = saved.replaceFirst("🤩", "");
        String[] savesList = cleaned.split("🤩");
        System.out.print(savesList);
        Log.d("tag",savesList[0]);
        int len = 0;
        // Every piece is a substring of saved, so len comes out as savesList.length. With nothing
        // saved that is 1, which is why the empty case below tests cleaned rather than len.
        for (String tmp : savesList) {
            if (saved.contains(tmp)) {
                match = true;
                len++;
            }
        }
        TextView total = findViewById(R.id.total);
        // With nothing saved (the split still gives one empty piece), the total is blanked, export
        // is hidden and the empty-state image is shown.
        if(cleaned.isEmpty()){

            total.setText("");
            exportfile.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
        else{
            total.setText("Total Catlicks: "+len);
        }
        ArrayList<AndroidVersion> android = new ArrayList<>();
        // Each URL, in saved order, becomes one item that DataAdapter shows in the grid.
        for(int i=0; i<savesList.length; i++){
            AndroidVersion androidVersion = new AndroidVersion();
            androidVersion.setAndroid_image_url(savesList[i]);
            android.add(androidVersion);
            Log.d("list",savesList[i]);
        }
        recyclerView = findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);


        recyclerView.setLayoutManager(layoutManager);
        adapter = new DataAdapter(getApplicationContext(), android);
        recyclerView.setAdapter(adapter);

        exportfile.setOnClickListener(view ->{
            // The file is written and its system notification posted before the in-app banner
            // below appears.
            saveHtmlFile();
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
            NiftyNotificationView.build(this,"Exporting Catlicks to file...", Effects.standard, R.id.mLyout,cfg)
                    .setIcon(R.drawable.catlicked5)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
        });

    }
    /**
     * Counts exports made by this activity instance. It starts at 1, rises after each export and
     * is added to the stored counter.
     */
    int exportCount = 1;
    private void saveHtmlFile() {
        int len = 0;
        SharedPreferences preferences = getSharedPreferences("places", Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = preferences.edit();
        String saved = preferences.getString("saves", "");
        String cleaned = saved.replaceFirst("🤩","");
        String[] savesList = cleaned.split("🤩");

        // A missing key reads as the empty default, so the stored counter starts at 0 on the first
        // export.
        if (preferences.getString("exportfile","").equals("") || preferences.getString("exportfile","") == null){
            prefsEditor.putString("exportfile", "0");
            prefsEditor.commit();
        }
        String[] array = getResources().getStringArray(R.array.randos);
        List<String> stringList = Arrays.asList(array);
        // Arrays.asList returns a list backed by the array, so shuffling a second view reorders
        // the array itself, and stringList sees the new order; its first entry is therefore a
        // random word.
        Collections.shuffle(Arrays.asList(array));
        String randomWord = stringList.get(0);

            // The stored counter grows by exportCount each time: the first export on a fresh
            // screen turns 0 into 1, and a second export adds 2 to reach 3.
            prefsEditor.putString("exportfile", exportCount +Integer.parseInt(preferences.getString("exportfile",""))+"");
            prefsEditor.commit();
            String filename = "Catlicked Saves";
            // For example, stored counter 1, exportCount 1 and word W give "Catlicked
            // Saves11W.html"; the next export on the same screen gives "Catlicked Saves32"
            // followed by its own word and ".html".
            filename += preferences.getString("exportfile","");
            filename += exportCount+randomWord;
            exportCount++;
            filename += ".html";
            // The file goes in the shared Downloads folder; FileOutputStream overwrites any file
            // that already has this name.
            File myFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);

            for (String tmp : savesList) {
                if (saved.contains(tmp)) {
                    match = true;
                    len++;
                }
            }

        StringBuilder payload = new StringBuilder();
        ArrayList<AndroidVersion> android = new ArrayList<AndroidVersion>();
        // The loop runs len times. len equals savesList.length because every piece is contained in
        // saved.
        for(int i=0; i<len; i++){
            AndroidVersion androidVersion = new AndroidVersion();
            androidVersion.setAndroid_image_url("<br></br>"+ "<a href='"+savesList[i]+"'>"+savesList[i]+"</a>");
            android.add(androidVersion);
            Log.d("export",savesList[i]);
            // saved links are escaped before they go into the exported page
            String link = TextUtils.htmlEncode(savesList[i]);
            String title = "<br></br>"+ "<a href='"+link+"'>"+link+"</a>";
            payload.append(title);
            Log.d("export",payload.toString());
        }
        // Fixed markup surrounds the payload: a heading, the escaped links styled as purple
        // blocks, and a closing line.
        String webdata = "<html><head><meta name='viewport' content='width=device-width, initial-scale=0.75, user-scalable=no'><style>a:link {color: white; background-color: #8000ff; padding: 25px 15px; text-align: left; text-decoration: none; display: inline-block;-webkit-tap-highlight-color: rgba(0,0,0,0);}body{margin:0 auto;}</style></head><body><center>"+"<br></br>"+"<h2>Here's all your Catlicks</h2>"+"</center>"+payload.toString()+"<br></br><center>"+"<p>Thank you for using Catlick!"+"</p></center></body></html>";
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(myFile);
            // getBytes encodes the page with the platform's default charset.
            fileOutputStream.write(webdata.getBytes());
            fileOutputStream.close();
            // This notification appears only after the write and close succeed. On an IOException,
            // a failure notification is shown instead.
            showNotification("Catlickeds Saved","You've exported your Catlicks.");
            Log.e("export", "File Saved: " + myFile.getPath());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showNotification("Catlickeds Not Saved","Your Catlicks could not be exported.");
        } catch (IOException e) {
            e.printStackTrace();
            showNotification("Catlickeds Not Saved","Your Catlicks could not be exported.");
        }

    }

    /**
     * Posts one notification with id 0, so each call replaces the last one. On API 26 and up, the
     * "Export" channel it uses is created first, because notifications there need a channel.
     */
    void showNotification(String title, String message) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Export","Catlickeds Saved",NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Catlicked sometimes sends notifications in order to give you valuable information.");
            manager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),"Export")
                .setSmallIcon(R.drawable.ic_menuicon)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true);
        Intent notificationIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, which opens the system
        // downloads view. From API 31 it must be marked immutable (or mutable).
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);
        manager.notify(0,builder.build());


    }

}
