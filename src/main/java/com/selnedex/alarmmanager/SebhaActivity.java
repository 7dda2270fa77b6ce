/*
 * Runs a tap counter for dhikr. The spinner lists the zkr strings, and choosing one sets the
 * circular progress bar's maximum to the matching repeate count and shows the matching hadeeth
 * text. Each tap on the progress bar adds one to pStatus until the maximum is reached. The replay
 * button or a new selection sets it back to zero. The loop in onCreate reads all three resource
 * arrays by the same index, so hadeeth and repeate must be at least as long as zkr.
 */
package com.selnedex.alarmmanager;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SebhaActivity extends NavigationActivity implements AdapterView.OnItemSelectedListener{

    ProgressBar mProgress;
    Spinner spinner;
    ImageButton replay;
    TextView repeateText;
    TextView countText;
    /**
     * Counts taps for the dhikr now selected. It stays between 0 and the progress bar's max.
     */
    int pStatus;
    String[] azkarItems;
    int[] repeateItem;
    String[] hadeethItem;
    TextView text_hadeeth;
    Azkar_Sebha_Item azkar_sebha_item;
    List<Azkar_Sebha_Item> azkrList;

    public SebhaActivity() {
        pStatus = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sebha);
        setUpNavigationDrawer(7, "المسبحـة الإلكترونية");

        text_hadeeth = findViewById(R.id.text_hadeeth);
        Resources res = getResources();
        azkrList = new ArrayList<>();
        azkarItems = res.getStringArray(R.array.zkr);
        hadeethItem = res.getStringArray(R.array.hadeeth);
        repeateItem = res.getIntArray(R.array.repeate);
        replay = findViewById(R.id.replay);
        for (int i = 0; i < azkarItems.length; i++){
            azkar_sebha_item = new Azkar_Sebha_Item();
            azkar_sebha_item.setAlthkr(azkarItems[i]);
            azkar_sebha_item.setHadeeth(hadeethItem[i]);
            azkar_sebha_item.setRepeate(repeateItem[i]);
            azkrList.add(azkar_sebha_item);
        }
        Drawable drawable = res.getDrawable(R.drawable.progress_design);
        mProgress = findViewById(R.id.circularProgressbar);
        mProgress.setProgressDrawable(drawable);
        countText = findViewById(R.id.tv);
        spinner = findViewById(R.id.spinner);
        repeateText = findViewById(R.id.rep);
        spinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item, azkarItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The spinner reports its first selection through onItemSelected, which sets the max for
        // item 0 before any tap can count.
        spinner.setSelection(0);

        mProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stops at the max: with a max of 33, a 34th tap leaves pStatus at 33
                // and only redraws.
                if (pStatus < mProgress.getMax()) {
                    pStatus++;
                }
                mProgress.setProgress(pStatus);
                countText.setText(pStatus + "");
            }
        });
        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgress.setProgress(0);
                // Sets the same state as resetProgress without changing the selected dhikr or its
                // max.
                pStatus = 0;
                countText.setText(pStatus + "");
            }
        });


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The count is reset before the max changes, so a count higher than the new max is never
        // shown.
        resetProgress();
        mProgress.setMax(repeateItem[position]);
        // Setting the secondary progress to the max fills the whole bar as a background track
        // under the count.
        mProgress.setSecondaryProgress(repeateItem[position]);
        text_hadeeth.setText(hadeethItem[position]);
        repeateText.setText("عدد المرات :" + " " + repeateItem[position]);
    }

    /**
     * Clears the bar, the counter and its label together so they never disagree.
     */
    private void resetProgress() {

        mProgress.setProgress(0);
        pStatus = 0;
        countText.setText(pStatus + "");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
