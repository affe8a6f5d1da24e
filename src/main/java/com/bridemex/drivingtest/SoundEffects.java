/*
 * Plays a short sound resource at low volume when the user's sound setting is on, and releases the
 * player when playback ends.
 */
package com.bridemex.drivingtest;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundEffects {

    public static void playSound( int sound, Context context )
    {
        // Any failure, such as a resource that cannot be loaded, is swallowed so a click sound
        // never interrupts the caller.
        try {
            if( AppConfig.getInstance( context ).isSoundEnabled() == true ) {
                MediaPlayer mp = MediaPlayer.create( context, sound );
                mp.setVolume( 0.2f, 0.2f );
                mp.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
                    public void onCompletion( MediaPlayer player ) {
                        try {
                            player.reset();
                            player.release();
                        }
                        catch( Exception e ) {

                        }
                    }
                } );

                mp.start();
            }
        }
        catch( Exception e ) {

        }
    }
}
