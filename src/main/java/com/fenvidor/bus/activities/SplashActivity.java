/*
 * Shows a splash screen chosen by the launch intent's "channelID", then opens MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. Channel 0 opens MainActivity at once, and channel 1001 shows an image
 * for a set time. That image comes from a Bitmap extra, or else from BitmapLocalBuffer for the
 * given URL; if neither is there, the image is downloaded in the background and MainActivity opens
 * without waiting. Any other channel just finishes.
 */
package com.fenvidor.bus.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenvidor.bus.R;
import com.fenvidor.bus.utils.NetworkUtils;

import impl.android.ui.imp.BitmapLocalBuffer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        Intent intent = getIntent();
        makeOEM(intent);
    }

    /**
     * Left empty so Back does nothing while the splash is up.
     */
    public void onBackPressed() {
        
    }

    private void makeOEM(Intent intent){
        int mPartener = 0;
        // A missing "channelID" counts as 0, which skips the splash.
        mPartener = intent.getIntExtra("channelID", 0);


        switch (mPartener) {
            case 0:
                finish();
                startActivity(new Intent(this,MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            case 1001:
                final Bitmap image = intent
                .getParcelableExtra("splashScreenImage");

        // Delay in milliseconds before MainActivity opens, by default 1500, used for both image
        // sources.
        final long duration = intent.getLongExtra("splashScreenDuration",
                1500);

        // An image passed in the intent takes priority over the one stored for
        // "splashScreenImageUrl".
        if (image != null) {
            ImageView mSplashScreen = (ImageView) findViewById(R.id.logo);
            mSplashScreen.setImageBitmap(image);
            Timer mTimer = new Timer();
            // The TimerTask runs on the Timer's own thread once the delay has passed, then starts
            // MainActivity and finishes the splash.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this,MainActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    finish();
                }
            }, duration);

        } else {
            final String splashScreenImageUrl = intent
                    .getStringExtra("splashScreenImageUrl");
            Bitmap bitmap = new BitmapLocalBuffer(SplashActivity.this)
                    .getBitmap(splashScreenImageUrl);
            if (bitmap != null) {
					/* create timer to start MainActivty */
                ImageView mSplashScreen = (ImageView) findViewById(R.id.logo);
                mSplashScreen.setImageBitmap(bitmap);
                Timer mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SplashActivity.this,MainActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                }, duration);

            } else {
                // Fetches the image on a separate thread and stores it in BitmapLocalBuffer under
                // its URL; this launch shows no image and does not wait for the download.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(splashScreenImageUrl);
                            Bitmap bitmap = NetworkUtils
                                    .getImageFromURL(url);
                            BitmapLocalBuffer buffer = new BitmapLocalBuffer(
                                    SplashActivity.this);
                                buffer.putBitmap(url, bitmap);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                startActivity(new Intent(SplashActivity.this,MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        }
                break;
            // Unknown channel IDs finish without starting MainActivity.
            default:
                finish();
                break;
        }
    }
    
}
