/*
 * Plays one bundled cutscene, picked by the "videoFile" extra, with no visible controls, and
 * closes itself when playback completes. The static map turns that extra into a raw resource id,
 * and onCreate builds a resource URI from it. On destruction, onDestroy posts native onOver to the
 * main looper, so the game is told the video has ended.
 */
package uk.co.soldenor.katatak.android;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayerActivity extends Activity {

	private VideoPlayerActivity me;
	/**
	 * Keys are the names accepted in the "videoFile" extra; the values are raw resource ids.
	 */
	private static Map<String,Integer> cutscenes = new HashMap<String,Integer>();
	private static final String TAG = "Video";
	
	
	static {
		cutscenes.put("splash", R.raw.splash);
		cutscenes.put("cutscene_1", R.raw.cutscene_1);
		cutscenes.put("cutscene_2", R.raw.cutscene_2);
		cutscenes.put("cutscene_3", R.raw.cutscene_3);
		cutscenes.put("cutscene_4", R.raw.cutscene_4);
		cutscenes.put("cutscene_5", R.raw.cutscene_5);
		cutscenes.put("cutscene_6", R.raw.cutscene_6);
		cutscenes.put("cutscene_7", R.raw.cutscene_7);
		cutscenes.put("cutscene_8", R.raw.cutscene_8);
		cutscenes.put("cutscene_9", R.raw.cutscene_9);
		cutscenes.put("cutscene_10", R.raw.cutscene_10);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_view);
		me = this;
		 
		VideoView vv = (VideoView) findViewById(R.id.videoPlayer);
		
		// Don't show any controls.
        MediaController mediaController = new MediaController( this );
        mediaController.setVisibility( View.GONE );
        mediaController.setAnchorView( vv );
        vv.setMediaController( mediaController );
        
		Integer videoResourceId = cutscenes.get(getIntent().getStringExtra("videoFile"));
        vv.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + videoResourceId));
		vv.start();
		vv.requestFocus();
		
		vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					me.finish();
				}
			});
		
		
		// Only the cutscenes have their volume lowered to 0.4 on both channels, once the player is
		// prepared; the splash plays at its default volume.
		if (videoResourceId != R.raw.splash) {
			vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
						mp.setVolume(0.4f, 0.4f);
					}
				});
		}
	}
	
	/*
	 * Called on the main thread after this activity has been destroyed.
	 */
	public native void onOver();
	
	protected void onDestroy() {
		super.onDestroy();
		
		Context ctx = getApplicationContext();
		Handler mainHandler = new Handler(ctx.getMainLooper());

		// Posting defers onOver until after onDestroy has returned, rather than running it inside
		// this call.
		mainHandler.post(new Runnable() {
	        @Override
	        public void run() {
	            me.onOver();
	        }
	    });
	}
}
