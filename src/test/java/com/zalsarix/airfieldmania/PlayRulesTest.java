/*
 * Checks play rules through the launched game: which aircraft type each runway takes, paths that
 * stop short, a button press that slides off, spawn timing and the banner and interstitial
 * fallbacks. Tests reach states through LaunchedGame's touches and frames, but set fields such as
 * spawnSpeed, timerSpawn and the two ad flags directly to force a case.
 */
package com.zalsarix.airfieldmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.math.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The rules under the game flows that need the running game: runway types, paths, menus, spawns, ads. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest extends LaunchedGame {
    /** Drags a new plane of the given type onto the runway and lets go; true when it locked. */
    private boolean locks(int typ, LandingPoint runway) {
        // The approach ends at distance 0, on the runway point itself. An onTrack of -1 after the
        // release means the plane did not lock.
        sprite plane = dragOnApproach(typ, runway, 90, 55, 0);
        touch(MotionEvent.ACTION_UP, runway.x, runway.y);
        return plane.onTrack != -1;
    }

    @Test
    public void runwaysTakeOnlyTheirTypeOfAircraft() {
        // On map 2, runway 0 takes type 2 but not type 3, and heliport 2 takes type 4 but not type
        // 0.
        play(2);
        LandingPoint anyPlane = game.landingPoint[0];
        LandingPoint heliport = game.landingPoint[2];
        assertTrue(locks(2, anyPlane));
        assertFalse("a helicopter on a runway", locks(3, anyPlane));
        assertFalse("a plane on a heliport", locks(0, heliport));
        assertTrue(locks(4, heliport));
        // loadLevel switches maps without going through the menus. Type 0 is then refused by
        // runway 0 of map 1.
        game.loadLevel(1);
        assertFalse("a plane on another type's runway", locks(0, game.landingPoint[0]));
    }

    @Test
    public void aPathReleasedBeforeTheRunwayCannotLandAndIsReplacedOnTheNextTouch() {
        play(1);
        LandingPoint runway = game.landingPoint[1];
        // The drag stops 45 units short, so the release over the runway does not extend the path.
        // pathIndex is expected to be 0 afterwards.
        sprite plane = dragOnApproach(runway.typ, runway, 100, 75, 45);
        touch(MotionEvent.ACTION_UP, runway.x, runway.y);
        assertEquals(0, plane.pathIndex);
        // For this runway the plane passes it moving toward larger x. Status stays 2 and nothing
        // lands.
        runUntil(5, () -> plane.positionx > runway.x + 10);
        assertTrue("flew over the runway", plane.positionx > runway.x + 10);
        assertEquals(0, game.landedAirplanes);
        assertEquals(2, plane.status);
        float x = plane.positionx, y = plane.positiony;
        touch(MotionEvent.ACTION_DOWN, x, y);
        // A new touch on the plane starts a new path: slot 0 holds the plane's position and slot 1
        // is zeroed.
        assertEquals(1, plane.pathIndex);
        assertEquals(x, plane.flightpath[0].x, 1);
        assertEquals(0, plane.flightpath[1].x, 0);
    }

    @Test
    public void aPressThatSlidesOffItsButtonDoesNothing() {
        Rectangle newGame = game.rectButton[0];
        // buttonPressed is 1 for button 0. The release lands 20 units left of the button, so state
        // 0 stays.
        touch(MotionEvent.ACTION_DOWN, newGame.x + 5, newGame.y + 5);
        assertEquals(1, game.buttonPressed);
        touch(MotionEvent.ACTION_MOVE, newGame.x - 20, newGame.y + 5);
        touch(MotionEvent.ACTION_UP, newGame.x - 20, newGame.y + 5);
        assertEquals(0, game.gamestate);
    }

    @Test
    public void planesSpawnAtTheEdgeWaitAndComeFasterDownToTwoSeconds() {
        play(3);
        sprite plane = game.airplane[0];
        // The first plane on map 3 waits in status 4 at its spawn point, outside the field
        // borders, with its incoming marker set.
        assertEquals(4, plane.status);
        LandingPoint spawn = game.spawnPoint[plane.spawnPoint];
        assertEquals(spawn.x, plane.positionx, 0);
        assertEquals(spawn.y, plane.positiony, 0);
        assertTrue(plane.positionx < game.gamefieldBorderLeft || plane.positionx > game.gamefieldBorderRight
                || plane.positiony < game.gamefieldBorderTop || plane.positiony > game.gamefieldBorderBottom);
        assertEquals(1, game.incomingMarker[0].status);
        assertEquals(4.9f, game.spawnSpeed, 1e-6);
        // With spawnTimer nearly expired, a single frame sets the plane flying in status 1.
        plane.spawnTimer = 0.001f;
        phone.frame();
        assertEquals(1, plane.status);
        // From 2.05 the next spawn gives a spawnSpeed of exactly 2, the floor. timerSpawn is reset
        // to that interval and airplane[1] starts waiting.
        game.spawnSpeed = 2.05f;
        game.timerSpawn = 0.001f;
        phone.frame();
        assertEquals(2, game.spawnSpeed, 0);
        assertEquals(2, game.timerSpawn, 0);
        assertEquals(4, game.airplane[1].status);
    }

    /**
     * Requests a banner and runs a frame. Returns the one visible view, or null when none is
     * visible, and fails if both are visible.
     */
    private View shownBanner() {
        launcher.showAds(1);
        phone.frame();
        View shown = null;
        for (View banner : new View[] {launcher.adView, launcher.smaatoadView}) {
            if (banner.getVisibility() == View.VISIBLE) {
                assertEquals("at most one banner", null, shown);
                shown = banner;
            }
        }
        return shown;
    }

    @Test
    public void aBannerRequestFallsBackToTheLoadedNetworkAndShowsNoneWithoutOne() {
        // The rounds alternate the loaded network 20 times, so each request must follow the
        // current flags rather than the previous result.
        for (int i = 0; i < 20; i++) {
            launcher.admobHasAd = false;
            launcher.SmaatoHasAd = true;
            assertEquals(launcher.smaatoadView, shownBanner());
            launcher.admobHasAd = true;
            launcher.SmaatoHasAd = false;
            assertEquals(launcher.adView, shownBanner());
        }
        // With neither flag set, no banner is expected.
        launcher.admobHasAd = false;
        assertEquals(null, shownBanner());
    }

    @Test
    public void anInterstitialRequestedBeforeItLoadedIsDropped() {
        // Both requests come before any frame idles the main looper. Only one interstitial is
        // expected to show, and the frame then lets the new load finish.
        launcher.showAds(2);
        launcher.showAds(2);
        phone.frame();
        assertEquals(1, ShadowLog.getLogsForTag("Interstitial").stream().filter(l -> l.msg.equals("1")).count());
        assertTrue(launcher.admobInterstitial.isLoaded());
    }
}
