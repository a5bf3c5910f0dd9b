/*
 * Chooses at launch between first-run setup and a timed splash. On a first launch it asks for
 * location permission and shows an intro dialog, and opens no other screen itself. Otherwise it
 * hides the action bar, plays slide-in animations and a two-turn logo spin, then a background
 * thread waits four seconds before opening MainActivity and finishing. onDestroy interrupts that
 * thread, which cancels the switch only while the wait is still running.
 */
package com.melnolio.hotelcenterpoint;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.melnolio.hotelcenterpoint.common.pojo.PrefManager;
import com.melnolio.hotelcenterpoint.fragments.IntroFragment;

public class SplashScreenActivity extends AppCompatActivity {

    public static final String TAG = "BottomSheetDialog";
    private static final String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COURSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    LinearLayout descimage, desctxt;
    ImageView mLogo;
    Animation uptodown, downtoup;

    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1234;
    private static final float DEFAULT_ZOOM = 15f;
    /**
     * Becomes true only when fine and coarse location were both already granted at check time;
     * making a request leaves it false.
     */
    private Boolean mLocationPermissionsGranted = false;
    Thread thread;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why these calls come
        // first; FLAG_FULLSCREEN hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);

        PrefManager prefManager = new PrefManager(this);

        // This branch starts no timer, so thread stays null and nothing here opens MainActivity.
        if (prefManager.isFirstTimeLaunch()) {
            getLocationPermission();
            // Requesting permissions is asynchronous, so the intro dialog is shown without waiting
            // for the user's answer.
            chooseIntro();


        } else {

            getSupportActionBar().hide();

            //Animations
            descimage = findViewById(R.id.titleimage);
            mLogo = findViewById(R.id.imageView2);
            desctxt = findViewById(R.id.titletxt);
            uptodown = AnimationUtils.loadAnimation(this, R.anim.uptodown);
            downtoup = AnimationUtils.loadAnimation(this, R.anim.downtoup);

            // setAnimation only attaches the animation for the view's next draw, whereas the logo
            // below uses startAnimation to begin at once.
            descimage.setAnimation(downtoup);
            desctxt.setAnimation(uptodown);

            // Pivots at 0.5 of the view's own width and height turn the logo about its centre; 0
            // to 720 degrees is two full turns.
            RotateAnimation rotateAnimation = new RotateAnimation(
                    0, 720,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

            // With a linear interpolator, 720 degrees over 3000 ms is a steady 240 degrees per
            // second, ending one second before the 4000 ms wait ends.
            rotateAnimation.setDuration(3000);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            mLogo.startAnimation(rotateAnimation);

            //Open the main screen after the splash delay
            thread = new Thread() {

                @Override
                public void run() {
                    try {
                        // An interrupt during this sleep jumps to the catch, skipping both
                        // startActivity and finish.
                        sleep(4000);
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        // finish takes the splash off the back stack, so Back from MainActivity
                        // does not return here.
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            };
            thread.start();

        }
    }

    /**
     * thread is null after a first launch, since only the returning-user branch creates it;
     * interrupting after startActivity has run changes nothing.
     */
    @Override
    protected void onDestroy() {
        // Leaving the splash screen with Back ends the delay, so the main screen does not open.
        if (thread != null) {
            thread.interrupt();
        }
        super.onDestroy();
    }

    private void chooseIntro() {


        IntroFragment introFragment = new IntroFragment();
        // show(FragmentTransaction, tag) adds the dialog in that transaction and commits it; the
        // tag lets the fragment manager find it again.
        introFragment.show(getSupportFragmentManager().beginTransaction(), introFragment.TAG);

    }

////////////////////////////LOCATION PERMISSION/////////////////////////////

    private void getLocationPermission(){
        Log.d(TAG, "getLocationPermission: getting location permissions");
        // Both permissions go in one request whenever either is missing; code 1234 identifies this
        // request when the answer returns to the activity.
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        // Fine location is checked first, and coarse only once fine is granted.
        if(ContextCompat.checkSelfPermission(this,
                FINE_LOCATION)== PackageManager.PERMISSION_GRANTED){
            if(ContextCompat.checkSelfPermission(this,
                    COURSE_LOCATION)== PackageManager.PERMISSION_GRANTED){
                mLocationPermissionsGranted = true;

            }
            else{
                ActivityCompat.requestPermissions(this,
                        permissions,
                        LOCATION_PERMISSION_REQUEST_CODE);
            }
        }else{
            ActivityCompat.requestPermissions(this,
                    permissions,
                    LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

}
