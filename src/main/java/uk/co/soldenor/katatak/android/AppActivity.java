/*
 * Bridges the native game layer to Android. onCreate stores the running instance in a static
 * field, which the static playVideo and sendTweet use to open the video screen or a share chooser,
 * so neither may run before onCreate. A share started with the request code comes back through
 * onActivityResult, which calls native tweetWasSuccessful unless the result was cancelled.
 */
package uk.co.soldenor.katatak.android;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	private static final int REQUESTCODE_TWITTER = 0;
	
	public static AppActivity selfActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfActivity = this;
    }
    
    public static void playVideo(String videoFile) {
		Intent i = new Intent();
		i.putExtra("videoFile", videoFile);
		i.setClass(selfActivity, VideoPlayerActivity.class);
		selfActivity.startActivity(i);
	}
	
    public static void sendTweet(String tweetMessage, String imageFileName) {
		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageFileName));
		
		// The wildcard type lets handlers for both text and images match the intent.
		shareIntent.setType("*/*");
		shareIntent.putExtra(Intent.EXTRA_TEXT, tweetMessage);
		// Each handler whose lower-cased package starts with "com.twitter" pins the intent to that
		// package, so the last match wins; with no match, any handler may be chosen.
		List<ResolveInfo> resInfo = selfActivity.getPackageManager().queryIntentActivities(shareIntent, 0);
		for (ResolveInfo info : resInfo) {
	        String packageName = info.activityInfo.packageName;
	        packageName = packageName.toLowerCase();
	        if (packageName.startsWith("com.twitter")) {
	        	shareIntent.setPackage(packageName);
	        }
	    }
		selfActivity.startActivityForResult(shareIntent, REQUESTCODE_TWITTER);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUESTCODE_TWITTER) {
			if (resultCode != RESULT_CANCELED) { 
				tweetWasSuccessful();
			}
		}
	}
	
	public native void tweetWasSuccessful();
}
