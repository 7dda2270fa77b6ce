/*
 * Shows a scrolling list of hadeeth records inside the drawer layout from NavigationActivity, with
 * menu index 5 checked. The list comes from db.getData_hadeeth() after the DBHelper is opened in
 * onCreate, and the helper is closed again in onDestroy.
 */
package com.selnedex.alarmmanager;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HadeethActivity extends NavigationActivity {
    RecyclerView hadeethListView;
    DBHelper db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hadeeth);
        setUpNavigationDrawer(5, "احاديث الأربعين اللنووية ");
        hadeethListView = findViewById(R.id.expandableListView);
        db = new DBHelper(this);
        db.open();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        hadeethListView.setLayoutManager(layoutManager);
        hadeethListView.setItemAnimator(new DefaultItemAnimator());
        // The list is read once here. Later changes to the database show only when the activity is
        // created again.
        HadeethAdapter adapter = new HadeethAdapter(db.getData_hadeeth());
        hadeethListView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Closes the helper opened in onCreate. The adapter keeps the list it was given, so the
        // rows stay readable.
        db.close();
        super.onDestroy();
    }

}
