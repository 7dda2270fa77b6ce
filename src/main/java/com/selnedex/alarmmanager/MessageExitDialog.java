/*
 * A title-less dialog tied to the activity it is built with: onCreate inflates dialog_exit and
 * sends both buttons to one onClick, which always dismisses and then, only for btn_yes, calls
 * finishAffinity on that stored activity.
 */
package com.selnedex.alarmmanager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * Asks whether to leave the app: yes closes the activity and those below it, no only dismisses.
 */
public class MessageExitDialog extends Dialog implements View.OnClickListener {

    private final Activity mActivity;

    public MessageExitDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.btn_yes).setOnClickListener(this);
        findViewById(R.id.btn_no).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_yes) {
            mActivity.finishAffinity();
        }
    }
}
