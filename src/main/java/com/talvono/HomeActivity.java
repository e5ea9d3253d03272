/*
 * Shows one of five tab fragments in home_container at a time, chosen through the bottom
 * navigation, plus an options menu whose requirements item opens RequirementActivity. The
 * navigation listener builds a new fragment on every selection and swaps it in, so no tab's
 * fragment is kept once another is chosen. On first creation, selecting Explore in code goes
 * through that same listener, which fills the empty container.
 */
package com.talvono;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talvono.activity.RequirementActivity;
import com.talvono.fragments.ChatsFragment;
import com.talvono.fragments.ExploreFragments;
import com.talvono.fragments.MyAdsFragement;
import com.talvono.fragments.ProfileFragment;
import com.talvono.fragments.SellFragment;

/**
 * The home: Explore, Sell, My Ads, Chats and Profile behind the bottom navigation, Explore first,
 * and an action that opens the buy requests.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        BottomNavigationView navigation = findViewById(R.id.home_bottomNavigation);
        // The listener is set before setSelectedItemId below, so the initial Explore selection
        // runs through it and loads the first fragment.
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any id besides the four checked ones, nav_explore included, falls through to
                // Explore.
                Fragment fragment;
                if (item.getItemId() == R.id.nav_sell) {
                    fragment = new SellFragment();
                } else if (item.getItemId() == R.id.nav_myads) {
                    fragment = new MyAdsFragement();
                } else if (item.getItemId() == R.id.nav_chats) {
                    fragment = new ChatsFragment();
                } else if (item.getItemId() == R.id.nav_profile) {
                    fragment = new ProfileFragment();
                } else {
                    fragment = new ExploreFragments();
                }
                // replace drops whatever fragment the container held, so the new tab's fragment is
                // the only one shown.
                getSupportFragmentManager().beginTransaction().replace(R.id.home_container, fragment).commit();
                // Returning true lets the navigation mark the tapped item as selected.
                return true;
            }
        });
        // With saved state, the fragment manager brings back the earlier fragment itself, and
        // selecting Explore again would replace it.
        if (savedInstanceState == null) {
            navigation.setSelectedItemId(R.id.nav_explore);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_requirements) {
            startActivity(new Intent(this, RequirementActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
