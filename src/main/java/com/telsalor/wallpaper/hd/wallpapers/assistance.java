package com.telsalor.wallpaper.hd.wallpapers;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown before an ad: shows "unite" with the seconds left and, once "devils" milliseconds
 * have passed, finishes with RESULT_OK. Left earlier it ends RESULT_CANCELED and no ad shows.
 */
public class assistance extends Activity {
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String text = getIntent().getStringExtra("unite");
        final TextView view = new TextView(this);
        setContentView(view);

        timer = new CountDownTimer(getIntent().getLongExtra("devils", 0), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText(text + " " + (millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                setResult(RESULT_OK);
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
