/*
 * Shows an about screen under the shared navigation drawer, underlines three text views and
 * attaches a click handler to each. Two of them open a fixed web page with ACTION_VIEW when
 * NetworkUtils reports a connection, and otherwise show a WifiDialog that cannot be cancelled. The
 * third calls sendEmail, which offers a prepared message through an app chooser.
 */
package com.selnedex.alarmmanager;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class AboutActivity extends NavigationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setUpNavigationDrawer(9,"حـول التطبيق ");
                final TextView linkView =  findViewById(R.id.linkEmey);
                TextView emailView =  findViewById(R.id.emailEmey);
                TextView websiteView =  findViewById(R.id.websit);

                 // changeText underlines the text the layout has already set, so a later setText
                 // on these views would drop the underline.
                 changeText(linkView);
                 changeText(emailView);
                 changeText(websiteView);



                linkView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked on every tap rather than once in onCreate, so a connection
                        // gained or lost while the screen is open is noticed.
                        if(!NetworkUtils.isNetworkConnected(AboutActivity.this)) {
                            WifiDialog  wifiDialog=new WifiDialog (AboutActivity.this);
                            // Not cancelable, so back or a touch outside the dialog won't dismiss
                            // it.
                            wifiDialog.setCancelable(false);
                            wifiDialog.show();
                        }else {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://www.facebook.com/example.page"));
                            startActivity(intent);
                        }

                    }
                });

                emailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendEmail();
                    }
                });


                websiteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!NetworkUtils.isNetworkConnected(AboutActivity.this)) {
                            WifiDialog  wifiDialog=new WifiDialog (AboutActivity.this);
                            wifiDialog.setCancelable(false);
                            wifiDialog.show();
                        }else {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://site.example/home"));
                            startActivity(intent);
                        }
                    }
                });



  }
    /**
     * Wraps the view's current text in a SpannableString and spans an UnderlineSpan from 0 to its
     * length; for empty text the span covers nothing and the view stays blank.
     */
    public void changeText( TextView textView){
        SpannableString content = new SpannableString(textView.getText());
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        textView.setText(content);

 }

    /**
     * Builds a plain-text ACTION_SEND with one recipient, a subject and a body, and starts it
     * through a chooser. If no activity can take the chooser, ActivityNotFoundException is caught
     * and a long toast is shown instead of the app crashing.
     */
    public void sendEmail() {
        String[] TO = {"support@mail.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mail to:"));
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,"إقتراح/مشكلة");
        emailIntent.putExtra(Intent.EXTRA_TEXT,"يمكنك كتابة رسالتك هنا ...");

        try {
            startActivity(Intent.createChooser(emailIntent,"إختيار تطبيق المراسلة"));

        }
        catch (ActivityNotFoundException ex) {
            Toast.makeText(AboutActivity.this,"there is no email client", Toast.LENGTH_LONG).show();
        }
    }



}
