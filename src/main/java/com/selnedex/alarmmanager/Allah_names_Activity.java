/*
 * Sets its layout, calls the inherited drawer setup with 4 and a title, then fills the grid from
 * that layout with an Asmaa_Allah_Adapter built on this activity; findViewById finds the grid only
 * after setContentView.
 */
package com.selnedex.alarmmanager;

import android.os.Bundle;
import android.widget.GridView;

public class Allah_names_Activity extends NavigationActivity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_allah_names);
            setUpNavigationDrawer(4,"أسمـاء الله الحسنى");

            GridView gridview = findViewById(R.id.gridview);
            gridview.setAdapter(new Asmaa_Allah_Adapter(this));
        }

}
