/*
 * Drives the game's Android activities under Robolectric and checks what they send on: started
 * intents, video view state and calls to native code. Native calls are observed as messages logged
 * under the "cocos2dcpp" tag, so each test compares that log before and after an action. Tweeting
 * is checked end to end: the share intent is started for a result, then results are fed back.
 * Video tests ask AppActivity for a player intent and build VideoPlayerActivity from it by hand.
 */
package uk.co.soldenor.katatak.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.VideoView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private static final String PACKAGE = "uk.co.soldenor.katatak.android";

    /**
     * Each log message under the tag counts as one native call, in logging order; the log is not
     * cleared here.
     */
    private static List<String> nativeCalls() {
        return ShadowLog.getLogsForTag("cocos2dcpp").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static AppActivity game() {
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void launchIntentStartsAppActivity() throws Exception {
        // The activity class is resolved from the launcher intent, so the test checks which
        // activity the package launches rather than naming AppActivity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE);
        Class<? extends Activity> launched = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launched, launch).setup().get();
        assertTrue(activity.isResumed());
        assertSame(activity, AppActivity.selfActivity);
    }

    @Test
    public void sendTweetSetsTheTwitterPackageOnlyWhenOneHandlesTheShare() {
        AppActivity game = game();
        AppActivity.sendTweet("hello", "file:///shot.png");
        // No share handler is registered yet, so no package is set on the intent.
        assertNull(shadowOf(game).getNextStartedActivityForResult().intent.getPackage());

        // The test registers the name in mixed case but expects the lowercase name on the intent.
        for (String name : new String[] {"com.Twitter.Android", "com.example.mail"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = name;
            shadowOf(game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), info);
        }
        AppActivity.sendTweet("hello", "file:///shot.png");
        IntentForResult sent = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(0, sent.requestCode);
        assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
        assertEquals("*/*", sent.intent.getType());
        assertEquals("hello", sent.intent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("file:///shot.png"), sent.intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("com.twitter.android", sent.intent.getPackage());
    }

    @Test
    public void onlyAnUncancelledTweetResultReachesNativeCode() {
        AppActivity game = game();
        AppActivity.sendTweet("hello", "file:///shot.png");
        Intent sent = shadowOf(game).getNextStartedActivityForResult().intent;
        // A cancelled result, and an OK result under request code 1 rather than the 0 used for the
        // share, must both leave the native log empty.
        shadowOf(game).receiveResult(sent, Activity.RESULT_CANCELED, null);
        shadowOf(game).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(List.of(), nativeCalls());
        shadowOf(game).receiveResult(sent, Activity.RESULT_OK, null);
        // The log still holds no earlier entries, so exactly one call shows that only the
        // uncancelled result got through.
        assertEquals(List.of("tweetWasSuccessful"), nativeCalls());
    }

    private static ActivityController<VideoPlayerActivity> play(String name) {
        AppActivity game = game();
        AppActivity.playVideo(name);
        // Robolectric only records the started intent, so the player is built from it below.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(name, started.getStringExtra("videoFile"));
        return Robolectric.buildActivity(VideoPlayerActivity.class, started).setup();
    }

    private static ShadowVideoView video(ActivityController<VideoPlayerActivity> player) {
        return shadowOf((VideoView) player.get().findViewById(R.id.videoPlayer));
    }

    @Test
    public void playVideoPlaysTheNamedCutscene() {
        ShadowVideoView video = video(play("cutscene_3"));
        assertEquals("android.resource://" + PACKAGE + "/" + R.raw.cutscene_3, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void cutscenesAreLoweredToFortyPercentButTheSplashIsNot() {
        MediaPlayer mp = new MediaPlayer();
        video(play("cutscene_10")).getOnPreparedListener().onPrepared(mp);
        // A delta of zero demands exactly 0.4.
        assertEquals(0.4f, shadowOf(mp).getLeftVolume(), 0f);
        // The splash gets no prepared listener, so its volume is never lowered.
        assertNull(video(play("splash")).getOnPreparedListener());
    }

    @Test
    public void completionFinishesThePlayerAndOnOverFollowsItsDestruction() {
        ActivityController<VideoPlayerActivity> player = play("cutscene_1");
        video(player).getOnCompletionListener().onCompletion(null);
        assertTrue(player.get().isFinishing());
        player.destroy();
        // onOver is not sent during destroy; it is queued on the main looper and only runs once
        // the looper is idled.
        assertEquals(List.of(), nativeCalls());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onOver"), nativeCalls());
    }
}
