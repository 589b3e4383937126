/*
 * Shows a screen saying the app is deprecated, with a Download button that opens the store link
 * from MyApplication.getPlayUrl and a Skip label that stays disabled until a countdown ends.
 * onCreate sets up both views first and then starts the timer. The timer thread lowers countSecs
 * once a second and posts each label change to the UI thread, which also cancels the timer. Back
 * presses are ignored, so Skip is the in-app way to close the screen.
 */
package com.pridatia.camera.photoeditor.beauty.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pridatia.camera.photoeditor.beauty.R;
import com.pridatia.camera.photoeditor.beauty.utils.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateActivity extends AppCompatActivity {

    private TextView skipTextView;
    private TextView description;
    private Button download;
    /**
     * Seconds left before Skip turns on. The timer thread changes it and the UI thread reads it;
     * it is never reset.
     */
    int countSecs = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update);

        skipTextView = findViewById(R.id.skipTextView);
        download = findViewById(R.id.download);
        // Skip starts disabled so the screen cannot be dismissed before the countdown ends.
        skipTextView.setEnabled(false);
        description = findViewById(R.id.description);
        description.setText(getResources().getText(R.string.app_name) + " is deprecated. so please download latest version application.");
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateActivity.this.finish();
            }
        });


        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store link comes from MyApplication.getPlayUrl, so the target is chosen
                // there and not in this screen.
                String playUrl = MyApplication.getPlayUrl(UpdateActivity.this);
                try {
                    // If no app can handle the ACTION_VIEW link, the exception is caught and the
                    // tap has no effect.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playUrl)));
                } catch (ActivityNotFoundException ex) {
                }
            }
        });
        // Called after both listeners are set, so Skip already has its handler when the countdown
        // enables it.
        startTime();

    }

    private void startTime() {
        final Timer timer = new Timer();
        // The delay is 0 and the period is 1000 ms, so the first tick runs at once. Starting from
        // 6, the ticks show 5, 4, 3, 2 and 1, and the sixth tick, about 5 s in, reaches 0.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                countSecs--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        skipTextView.setText("Skip " + countSecs + "s");
                        skipTextView.setEnabled(false);
                        // At zero the label switches to "Skip >>", Skip is enabled and the timer
                        // stops; two ticks may pass before this runs, so below zero counts too.
                        if (countSecs <= 0) {
                            skipTextView.setText("Skip >>");
                            skipTextView.setEnabled(true);
                            timer.cancel();
                        }
                    }
                });
            }
        }, 0, 1000);
    }


    /**
     * The empty override swallows Back, so Back does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
