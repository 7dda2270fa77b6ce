/*
 * Lists every row of the Doaa table in a vertical RecyclerView under drawer index 3 and a fixed
 * title, using a DBHelper that lives from onCreate until onDestroy.
 */
package com.selnedex.alarmmanager;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

public class DoaaActivity extends NavigationActivity {
    private NavigationView navView;
    DBHelper dbHelper;
    RecyclerView mDoaaRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doaa);
        // Index 3 is the first value past the 0..2 range that AthkarActivity passes for its three
        // lists.
        setUpNavigationDrawer(3,"أدعيـة متنوعـة");
        dbHelper = new DBHelper(this);
        // The constructor has already opened the database. This call fetches the writable database
        // again into the same field.
        dbHelper.open();

        mDoaaRecyclerView = findViewById(R.id.dataRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mDoaaRecyclerView.setLayoutManager(layoutManager);
        mDoaaRecyclerView.setItemAnimator(new DefaultItemAnimator());
        Doaa_Adapter doaa_adapter = new Doaa_Adapter(dbHelper.fetch_Doaa());
        mDoaaRecyclerView.setAdapter(doaa_adapter);

    }

    @Override
    protected void onDestroy() {
        dbHelper.close();
        super.onDestroy();
    }
}
