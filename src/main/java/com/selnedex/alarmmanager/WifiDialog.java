/*
 * A title-less dialog over the given activity, inflated from dialog_wifi; its one listener only
 * dismisses it, so it keeps no state and no reference to the activity.
 */
package com.selnedex.alarmmanager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Says that there is no internet connection; its button dismisses it.
 */
public class WifiDialog extends Dialog {

    public WifiDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wifi);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
