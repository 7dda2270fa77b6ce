/*
 * Serves as the base for the drawer screens. setUpNavigationDrawer sets the toolbar title, asks
 * for READ_PHONE_STATE if it is denied, links the drawer toggle to the toolbar, and checks the
 * menu item at menuIndex, which it also stores as mActivityNumber. onNavigationItemSelected opens
 * the screen for the tapped item unless that item's fixed number equals mActivityNumber, so
 * tapping the current screen only closes the drawer. Both Back and the exit item go through
 * exitApp, which shows a MessageExitDialog that cannot be cancelled.
 */
package com.selnedex.alarmmanager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * This is the base for drawer screens. Subclasses call setUpNavigationDrawer after setContentView,
 * because it looks up views in that layout.
 */
public class NavigationActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
/**
 * Holds this screen's index in the drawer menu. It stays 0 until setUpNavigationDrawer runs, and
 * it is compared with each item's fixed number to avoid relaunching the current screen.
 */
public int mActivityNumber = 0;
    /**
     * menuIndex must be a valid menu index, or getItem throws.
     */
    public void setUpNavigationDrawer(int menuIndex ,String activity_title) {
        Toolbar toolbar = findViewById(R.id.toolbar1);

        // The title is set before the drawer views are looked up. Both need the layout set by the
        // subclass.
        setToolbarTitle(activity_title);
        checkPhoneStatePermission();
        DrawerLayout drawerLayout =  findViewById(R.id.drawer_layout);
        NavigationView navigationView =  findViewById(R.id.nav_view);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);

        drawerLayout.addDrawerListener(toggle);
        // syncState draws the toggle icon to match whether the drawer is open or closed right now.
        toggle.syncState();
        mActivityNumber=menuIndex;
        // The item is checked by position, not by id, so menuIndex must match the order of the
        // items in the menu.
        navigationView.getMenu().getItem(menuIndex).setChecked(true);
        navigationView.getMenu().getItem(menuIndex).setCheckable(true);
        navigationView.setNavigationItemSelectedListener(this);

    }

    public void setToolbarTitle(String activity_title) {
        TextView title = findViewById(R.id.title1);
        title.setText(activity_title);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // The three athkar items all open AthkarActivity. They differ only by the "Number" extra
        // 0, 1 or 2, which is also the index each one is compared against.
        if (id == R.id.athkar1 && mActivityNumber != 0) {
            Intent intent = new Intent();
            intent.putExtra("Number", 0);
            intent.setClass(NavigationActivity.this, AthkarActivity.class);
            startActivity(intent);
            item.setCheckable(true);
            item.setChecked(true);
        } else if (id == R.id.athkar2 && mActivityNumber != 1) {
            Intent intent = new Intent();
            intent.putExtra("Number", 1);
            intent.setClass(NavigationActivity.this, AthkarActivity.class);
            startActivity(intent);
            item.setCheckable(true);
            item.setChecked(true);
        } else if (id == R.id.athkar3 && mActivityNumber != 2) {
            Intent intent = new Intent();
            intent.putExtra("Number", 2);
            intent.setClass(NavigationActivity.this, AthkarActivity.class);
            startActivity(intent);
            item.setCheckable(true);
            item.setChecked(true);
        } else if (id == R.id.doaa && mActivityNumber != 3) {
            startActivity(new Intent(this, DoaaActivity.class));
            item.setCheckable(true);
            item.setChecked(true);
        } else if (id == R.id.allah_names && mActivityNumber != 4) {
            startActivity(new Intent(this, Allah_names_Activity.class));
            item.setCheckable(true);
            item.setChecked(true);
        } else if (id == R.id.hadeth && mActivityNumber != 5) {
            startActivity(new Intent(this, HadeethActivity.class));
            item.setCheckable(true);
            item.setChecked(true);
        } else if (id == R.id.sound && mActivityNumber != 6) {
            startActivity(new Intent(this, SoundsActivity.class));
            item.setCheckable(true);
            item.setChecked(true);
        } else if (id == R.id.sebha && mActivityNumber != 7) {
            startActivity(new Intent(this, SebhaActivity.class));
            item.setCheckable(true);
            item.setChecked(true);
        }


        // This is a second if chain, so it is tested even after a branch above has started a
        // screen.
        if (id == R.id.alert_Alarm && mActivityNumber != 8) {
            startActivity(new Intent(this, SettingActivity.class));
            item.setCheckable(true);
            item.setChecked(true);
        } else if (id == R.id.about && mActivityNumber != 9) {
            startActivity(new Intent(this, AboutActivity.class));
            item.setCheckable(true);
            item.setChecked(true);
        }
        else if (id == R.id.exit && mActivityNumber != 10) {
            exitApp();
            item.setCheckable(false);
            item.setChecked(false);
        }
        // The drawer closes for every item, the current screen's included. Returning true shows
        // the item as selected.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }
    /**
     * Back closes the drawer when it is open, and asks to leave the app otherwise.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            exitApp();
        }
    }

    /**
     * setCancelable(false) means the dialog cannot be dismissed by Back or by tapping outside it.
     */
    public void exitApp() {
        MessageExitDialog messageDialog = new MessageExitDialog(this);
        messageDialog.setCancelable(false);
        messageDialog.show();

    }

    /**
     * Asks for the permission with request code 0 only when it is denied. The request runs
     * asynchronously, so setup goes on without waiting for the answer.
     */
    private void checkPhoneStatePermission() {

        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    0);
        }

    }
}
