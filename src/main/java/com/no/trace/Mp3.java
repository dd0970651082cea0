/*
 * Wraps a MediaPlayer loaded with the ring_of_bells raw sound. stop() also releases it, so an
 * instance cannot play again afterwards.
 */
package com.no.trace;

import android.content.Context;
import android.media.MediaPlayer;

public class Mp3 
{

	MediaPlayer mediaPlayer;
	public Mp3(Context context)
	{
		System.out.println("music");
	    mediaPlayer = MediaPlayer.create(context, R.raw.ring_of_bells);
	   
	}
	
	public void play()
	{
		System.out.println("music play");
		mediaPlayer.start();
	}
	public void stop()
	{
		 System.out.println("music stop");
		 mediaPlayer.stop();
		 mediaPlayer.release();
	}
		
}
