/*
 * Shows one asset image full screen and closes on back or on a touch. Leaving always goes through
 * portrait: in any other orientation, exitZoom first requests portrait, and onConfigurationChanged
 * closes the activity once portrait is reached. The closing transition is used unless the activity
 * was recreated, in which case it simply finishes.
 */
package com.bridemex.drivingtest;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bridemex.learnerstestfree.R;

/**
 * ImageZoomActivity show the user the image on landscape mode
 */

public class ImageZoomActivity extends BaseActivity{
	
	public static ImageZoomActivity current = null;
	public String imageName;
	ImageView imageView;
	boolean disableAnimation;
	boolean pendingPortrait;

    private void closeZoom() {
        if (disableAnimation) {
            finish();
        }
        else {
            finishAfterTransition();
        }
    }

    void exitZoom() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            closeZoom();
        }
        else {
            // Marks that closing waits for the rotation to portrait.
            pendingPortrait = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed() {
        exitZoom();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (pendingPortrait && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Posted rather than called directly, so the close runs after the configuration change
            // has been handled.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    closeZoom();
                }
            }, 1);
        }
    };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagezoom);
		current = this;
		
		//Retrieve the image name
		if(savedInstanceState != null)
			imageName = savedInstanceState.getString("Image_Zoom");
		else
			imageName = getIntent().getExtras().getString("Image_Zoom");

		// onSaveInstanceState stores true under this key, so after a recreation closeZoom finishes
		// without the transition; on a first launch the value comes from the launch arguments.
		disableAnimation = getLaunchArguments().getBoolean("disableAnimation");
		
		imageView = (ImageView)findViewById(R.id.IMG_ZOOM);
        imageView.setImageBitmap(AppUtils.loadAssetBitmap(imageName));

        imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the down event closes the screen, so one touch closes it once; returning
				// true consumes the whole gesture.
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					SoundEffects.playSound(R.raw.click, current);
                    exitZoom();
				}
				return true;
			}
		});
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("Image_Zoom", imageName);
        // When the screen rotates, disable animation
		outState.putBoolean("disableAnimation", true);
		super.onSaveInstanceState(outState);
	}

}
