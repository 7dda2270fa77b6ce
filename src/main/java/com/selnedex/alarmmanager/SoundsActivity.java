/*
 * Builds an audio player screen: it inflates the layout, setup looks up the player buttons, seek
 * bar, time and title labels and sound list, and onCreate then passes all of them to a new
 * ServiceAudio.
 */
package com.selnedex.alarmmanager;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class SoundsActivity extends NavigationActivity {
    private ImageButton  double_next,next,play,double_back,previous ;
    private SeekBar seekbar ;
    private TextView totalTime,elapsedTime,trackTitle ;
    RecyclerView mSoundRecyclerView ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This must run before setup, because findViewById only finds views in the inflated
        // content and would otherwise return null.
        setContentView(R.layout.activity_sounds);
        setUpNavigationDrawer(6,"\u0627\u0644\u0635\u0648\u062a\u064a\u0640\u0627\u062a \u0627\u0644\u062f\u064a\u0646\u064a\u0640\u0629");
        setup();
        // This runs after setup so that no argument is an unset field. The instance is not stored.
        new ServiceAudio(SoundsActivity.this,totalTime,elapsedTime,trackTitle,seekbar,double_next,next,play,double_back,previous,mSoundRecyclerView);

    }



    /**
     * Fills the view fields from layout ids that carry no meaning, so the field names are the only
     * record of which widget is which.
     */
    private void setup(){
        double_next = findViewById(R.id.button) ;
        next= findViewById(R.id.button2) ;
        play = findViewById(R.id.button3);
        double_back = findViewById(R.id.button4);
        previous = findViewById(R.id.button8);
        totalTime = findViewById(R.id.textView2);
        elapsedTime = findViewById(R.id.textView3);
        trackTitle = findViewById(R.id.textView4) ;
        seekbar = findViewById(R.id.seekBar) ;
        mSoundRecyclerView = findViewById(R.id.resycler_sound) ;

    }


}
