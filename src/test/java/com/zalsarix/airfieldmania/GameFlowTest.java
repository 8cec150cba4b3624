/*
 * Drives the launched game end to end through LaunchedGame's touch and frame helpers, and checks
 * what a player would see: game states, music, saved preferences, started browser intents and how
 * many banner views are visible. Each test starts from the fresh launch that the inherited @Before
 * method makes. Preferences written during a test are read back only through an explicit second
 * launch() in that same test. After each showAds call the test runs a frame before checking
 * visibility, so anything posted to the main looper has run by then.
 */
package com.zalsarix.airfieldmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameFlowTest extends LaunchedGame {
    /**
     * Counts how many of the two banner views are VISIBLE, giving 0, 1 or 2. The tests expect 0 or
     * 1 and never 2.
     */
    private int visibleBanners() {
        return (launcher.adView.getVisibility() == View.VISIBLE ? 1 : 0)
                + (launcher.smaatoadView.getVisibility() == View.VISIBLE ? 1 : 0);
    }

    @Test
    public void launchShowsMainMenuWithMusicAndOneBanner() {
        // Checks that the FLAG_FULLSCREEN bit is set in the window's layout flags.
        assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(0, game.gamestate);
        assertTrue(game.music1.isPlaying());
        // The stub ad views report a load once the main looper is idled, which Phone.launch and
        // frame() do, so both flags are expected to be set by now.
        assertTrue(launcher.admobHasAd && launcher.SmaatoHasAd);
        // Both networks have an ad loaded, yet only one banner is expected on screen.
        assertEquals(1, visibleBanners());
        assertTrue(launcher.admobInterstitial.isLoaded());
    }

    @Test
    public void adsHideShowOneBannerAndShowTheInterstitial() {
        launcher.showAds(0);
        phone.frame();
        assertEquals(0, visibleBanners());
        launcher.showAds(1);
        phone.frame();
        assertEquals(1, visibleBanners());
        // The test expects a code other than 0, 1 and 2 to leave the single visible banner as it
        // was.
        launcher.showAds(7);
        phone.frame();
        assertEquals(1, visibleBanners());
        launcher.showAds(2);
        phone.frame();
        // The stub interstitial's show() reports opened and then closed. The test expects exactly
        // one log line with tag Interstitial and message "1".
        assertEquals(1, ShadowLog.getLogsForTag("Interstitial").stream().filter(l -> l.msg.equals("1")).count());
        // The stub clears its loaded flag in show(), so isLoaded() being true here means a new
        // load was started after the close and completed during the frame.
        assertTrue("a closed interstitial loads the next", launcher.admobInterstitial.isLoaded());
    }

    @Test
    public void mainMenuOpensMapSelectionAndInstructionsAndBack() {
        // The same rectButton slots mean different buttons in each state. Button 0 leads from
        // state 0 to state 3 and, in state 3, back to 0; button 1 leads to state 6.
        tap(game.rectButton[0]);
        assertEquals(3, game.gamestate);
        tap(game.rectButton[0]);
        assertEquals(0, game.gamestate);
        tap(game.rectButton[1]);
        assertEquals(6, game.gamestate);
        tap(game.rectButton[0]);
        assertEquals(0, game.gamestate);
    }

    @Test
    public void musicAndSoundTogglesAreSavedAndReadOnNextLaunch() {
        tap(game.rectButton[2]);
        tap(game.rectButton[3]);
        assertFalse(game.music1.isPlaying());
        assertFalse(game.mSound);
        // The getBoolean default is true, so a false result can only come from a stored value.
        SharedPreferences prefs = launcher.getSharedPreferences("Airfieldmania", Context.MODE_PRIVATE);
        assertFalse(prefs.getBoolean("mMusic", true));
        assertFalse(prefs.getBoolean("mSound", true));
        // A second launch within the same test builds a new activity, which has to read the
        // toggles back from the saved preferences.
        launch();
        assertFalse(game.mMusic);
        assertFalse(game.mSound);
        assertFalse(game.music1.isPlaying());
        tap(game.rectButton[2]);
        assertTrue(game.music1.isPlaying());
    }

    @Test
    public void linksOpenInTheBrowser() {
        String[] addresses = {"http://www.games.example/apps/android.php?ref=053",
                "https://www.facebook.com/examplegames", "https://twitter.com/ExampleGames"};
        // Buttons 4, 5 and 6 each start an ACTION_VIEW intent. It resolves through the browser
        // that Phone installs for http and https, and getNextStartedActivity takes the intents in
        // the order they were started.
        for (int i = 0; i < 3; i++) {
            tap(game.rectButton[4 + i]);
            Intent intent = shadowOf(launcher).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(addresses[i], intent.getDataString());
        }
    }

    @Test
    public void pickingAMapLoadsItsRunwaysStartsPlayAndHidesAds() {
        play(2);
        assertEquals(1, game.gamestate);
        assertEquals(2, game.mlevel);
        assertEquals(3, game.landingPoint.length);
        assertTrue(game.landingPoint[2].heliport);
        assertEquals(0, visibleBanners());
    }

    @Test
    public void aPlaneDraggedToItsRunwayLandsAndCounts() {
        play(1);
        LandingPoint runway = game.landingPoint[1];
        // The plane starts 90 units before the runway on its heading and is dragged to 55 and then
        // 0, with the finger still down. onTrack is expected to be 1, the index of this runway.
        sprite plane = dragOnApproach(runway.typ, runway, 90, 55, 0);
        assertEquals(1, plane.onTrack);
        touch(MotionEvent.ACTION_UP, runway.x, runway.y);
        runUntil(6, () -> game.landedAirplanes == 1);
        assertEquals(1, game.landedAirplanes);
        assertEquals(3, plane.status);
        runUntil(3, () -> plane.status == 0);
        assertEquals(0, plane.status);
    }

    @Test
    public void planesWarnWhenCloseAndACrashEndsWithANewHighscore() {
        play(1);
        // With a score of 3, the crash beats the unset highscore, which reads as 0.
        game.landedAirplanes = 3;
        sprite left = placePlane(0, 500, 360, 0);
        game.spawnNewAirplane(1);
        // The second plane sits 60 units to the right and heads the other way, so the two planes
        // fly at each other.
        sprite right = movePlane(1, 560, 360, Math.PI);
        phone.frame();
        assertTrue(left.proximityWarning && right.proximityWarning);
        runUntil(3, () -> game.gamestate == 5);
        assertEquals(5, game.gamestate);
        // Map 1 stores its highscore under highscore0, at index mlevel - 1, as RulesTest shows
        // with mlevel 2 and highscore[1].
        assertEquals(3, launcher.getSharedPreferences("Airfieldmania", Context.MODE_PRIVATE).getInt("highscore0", 0));
        tap(game.rectButton[0]);
        assertEquals(0, game.gamestate);
        assertEquals(1, visibleBanners());
    }

    @Test
    public void pauseMenuResumesTogglesAndReturnsToTheMenu() {
        play(1);
        // Pausing moves to state 10 and shows a banner. In state 10, button 0 resumes play in
        // state 1, buttons 2 and 3 toggle music and sound without leaving state 10, and button 1
        // goes to the menu in state 0.
        tap(game.rectPauseButton);
        assertEquals(10, game.gamestate);
        assertEquals(1, visibleBanners());
        tap(game.rectButton[0]);
        assertEquals(1, game.gamestate);
        assertEquals(0, visibleBanners());
        tap(game.rectPauseButton);
        tap(game.rectButton[2]);
        tap(game.rectButton[3]);
        assertFalse(game.mSound);
        assertFalse(game.music1.isPlaying());
        assertEquals(10, game.gamestate);
        tap(game.rectButton[1]);
        assertEquals(0, game.gamestate);
    }
}
