/*
 * Shows one of three remembrance lists, chosen by the integer extra "Number". That index picks
 * both the drawer title and the database column key, and the rows fetched for that key feed an
 * Athkar_Adapter in a vertical RecyclerView. The DBHelper is created in onCreate and closed in
 * onDestroy, so it lives as long as the activity.
 */
package com.selnedex.alarmmanager;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

public class AthkarActivity extends NavigationActivity {
    DBHelper dbHelper;
    RecyclerView mAthkarRecyclerView;
    List<Athkar_item> mAthkarItems;
    private NavigationView navView;
    /**
     * titles and keys are indexed by the same extra, so their entries must stay in matching
     * order. A value outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    String[] titles = {"أذكـار الصبـاح", "أذكـار المسـاء", "أذكار النوم"};
    String[] keys ={ "int_morning", "int_evening", "int_sleeping"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_athkar);
        dbHelper = new DBHelper(this);
        // The DBHelper constructor already opens the database. This call runs getWritableDatabase
        // again and stores the result in the same db field.
        dbHelper.open();

        mAthkarRecyclerView = findViewById(R.id.dataRecyclerView);
        // A missing extra defaults to 0, which selects the first title and the key "int_morning".
        int number = getIntent().getIntExtra("Number",0);
        String title = titles[number];
        setUpNavigationDrawer(number, title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mAthkarRecyclerView.setLayoutManager(layoutManager);
        mAthkarRecyclerView.setItemAnimator(new DefaultItemAnimator());
        Athkar_Adapter athkar_adapter = new Athkar_Adapter(dbHelper.fetch_Azkar(keys[number]));
        mAthkarRecyclerView.setAdapter(athkar_adapter);
    }

    @Override
    protected void onDestroy() {
        dbHelper.close();
        super.onDestroy();
    }
}
