/*
 * Decides at launch between the intro and the browser. A fresh install has no "catlicked" key,
 * which reads as "", so it starts AppIntro and closes itself. Otherwise it inflates activity_main,
 * puts HomeFragment in nav_host and wires the drawer so each menu item starts its activity and
 * then closes the drawer.
 */
package com.evvatra.catlick;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evvatra.catlick.ui.home.HomeFragment;
import com.google.android.material.navigation.NavigationView;

/**
 * The launcher. It opens the intro until AppIntro has stored "catlicked" = "ended2" in "MyPref";
 * after that it shows the browser, with a swipe-from-the-left menu for the gallery and the daily
 * page.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!"ended2".equals(getSharedPreferences("MyPref", MODE_PRIVATE).getString("catlicked", ""))) {
            startActivity(new Intent(this, AppIntro.class));
            // finish() and return keep the browser layout from being built behind the intro, and
            // keep Back from returning to it.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // A recreated activity gets HomeFragment back from the fragment manager, so replacing it
        // again would drop that restored fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.nav_host, new HomeFragment())
                    .commit();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(item -> {
            if (item.getItemId() == R.id.nav_gallery) {
                startActivity(new Intent(this, Gallery.class));
            } else if (item.getItemId() == R.id.nav_daily) {
                startActivity(new Intent(this, CatlickedDaily.class));
            }
            drawer.closeDrawer(GravityCompat.START);
            // Returning true marks the item as handled, so the navigation view shows it as
            // selected.
            return true;
        });
    }
}
