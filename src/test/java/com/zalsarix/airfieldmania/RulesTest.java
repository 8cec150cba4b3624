/*
 * Checks game rules on the JVM without Robolectric: LandingPoint, sprite and MyGdxGame(null) are
 * built directly and their fields are set by hand. Each test calls one rule method:
 * isCorrectAngle, the path methods addVector2, getDistanceFromWaypoint and getNextWaypoint,
 * moveObjects for turning and field borders, or updateExplosion for the end of a crash.
 */
package com.zalsarix.airfieldmania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;

import org.junit.Test;

/** The rules under the game flows that need no phone: runway approach, flight path, turning, scoring. */
public class RulesTest {
    /**
     * A runway at (100, 100) with size 30, which the distance checks below measure against.
     */
    private static LandingPoint runway(float angle, boolean heliport) {
        LandingPoint runway = new LandingPoint();
        runway.x = 100;
        runway.y = 100;
        runway.size = 30;
        runway.angle = angle;
        runway.heliport = heliport;
        return runway;
    }

    /** isCorrectAngle takes the angle from the cursor back to the previous point, as atan2 gives it. */
    private static boolean approaches(LandingPoint runway, float x, float y, double course) {
        // atan2(-sin c, -cos c) is the course reversed and wrapped into (-PI, PI]. For example, a
        // course of 0.5 gives 0.5 - PI ≈ -2.64.
        return runway.isCorrectAngle(x, y, Math.atan2(-Math.sin(course), -Math.cos(course)));
    }

    @Test
    public void runwayTakesPlanesOnlyCloseAndWithin45DegreesOfItsHeading() {
        LandingPoint runway = runway(0.5f, false);
        // (110, 110) is about 14.1 from the centre, inside 30, while (100, 131) is 31 away.
        assertTrue(approaches(runway, 110, 110, 0.5));
        assertFalse("too far", approaches(runway, 100, 131, 0.5));
        assertTrue(approaches(runway, 100, 100, 0.5 + Math.PI / 4 - 0.01));
        assertFalse(approaches(runway, 100, 100, 0.5 + Math.PI / 4 + 0.01));
        assertFalse(approaches(runway, 100, 100, 0.5 - Math.PI / 4 - 0.01));
        assertFalse("the opposite way", approaches(runway, 100, 100, 0.5 + Math.PI));
        // With heading -0.3, the reversed courses -0.6 → 2.54 and 0.2 → -2.94 lie on opposite
        // sides of ±PI. They are 0.3 and 0.5 from the heading, inside π/4 ≈ 0.785, while -1.2 is
        // 0.9 away.
        LandingPoint seam = runway(-0.3f, false);
        assertTrue("across the seam", approaches(seam, 100, 100, -0.6));
        assertTrue("across the seam", approaches(seam, 100, 100, 0.2));
        assertFalse(approaches(seam, 100, 100, -1.2));
        LandingPoint heliport = runway(0, true);
        assertTrue("any heading", approaches(heliport, 100, 100, 2.5));
        // A heliport accepts any heading, but (100, 140) is 40 away, beyond 30.
        assertFalse("too far", approaches(heliport, 100, 140, 2.5));
    }

    @Test
    public void flightPathStartsAfreshCapsAndMeasuresToItsEnd() {
        sprite plane = new sprite();
        // An empty path is expected to give 1000.
        assertEquals(1000, plane.getDistanceFromWaypoint(5, 5), 0);
        plane.addVector2(new Vector2(10, 20));
        plane.addVector2(new Vector2(13, 24));
        // The expected 25 equals 3² + 4² for the (3, 4) step between the two points.
        assertEquals(25, plane.getDistanceFromWaypoint(10, 20), 1e-9);
        // With pathIndex 0, adding a point restarts the path: the point goes to slot 0, slot 1 is
        // zeroed and startPath returns to 0.
        plane.startPath = 5;
        plane.pathIndex = 0;
        Vector2 first = new Vector2(7, 7);
        plane.addVector2(first);
        assertSame(first, plane.flightpath[0]);
        assertEquals(0, plane.flightpath[1].x, 0);
        assertEquals(0, plane.startPath);
        // After 1099 more points, pathIndex stops at 1023. Slot 1022 holds point 1022 and slot
        // 1023 stays zero.
        for (int i = 1; i < 1100; i++) plane.addVector2(new Vector2(i, i));
        assertEquals(1023, plane.pathIndex);
        assertEquals(1022, plane.flightpath[1022].x, 0);
        assertEquals(0, plane.flightpath[1023].x, 0);
        plane.startPath = 1023;
        // At startPath 1023, a new (0, 0) vector is returned rather than the array slot. At
        // startPath 2, the stored slot itself is returned.
        assertNotSame(plane.flightpath[1023], plane.getNextWaypoint());
        assertEquals(new Vector2(0, 0), plane.getNextWaypoint());
        plane.startPath = 2;
        assertSame(plane.flightpath[2], plane.getNextWaypoint());
    }

    /**
     * A field with no launcher: one plane flying at (500, 500) in a 1000 x 1000 field at scale 1
     * and turn rate 5.
     */
    private static MyGdxGame fieldWith(sprite plane) {
        MyGdxGame game = new MyGdxGame(null);
        game.airplane = new sprite[] {plane};
        game.scaleFactor = 1;
        game.gamefieldBorderRight = 1000;
        game.gamefieldBorderBottom = 1000;
        plane.status = 1;
        plane.turnRate = 5;
        plane.positionx = 500;
        plane.positiony = 500;
        return game;
    }

    @Test
    public void planesTurnTheShortWayTowardTheirCourse() {
        sprite plane = new sprite();
        MyGdxGame game = fieldWith(plane);
        plane.showAngle = 0.5f;
        plane.angle = 0;
        // One step turns 5 × 0.01 = 0.05, so 0.5 becomes 0.45.
        game.moveObjects(0.01f);
        assertEquals(0.45, plane.showAngle, 1e-6);
        // From 3.0 to -3.0 the short way through PI is about 0.28 rad, against 6 rad through 0, so
        // the angle must move outward past 3.0.
        plane.showAngle = 3.0f;
        plane.angle = -3.0f;
        game.moveObjects(0.01f);
        assertTrue("turned through pi, not through 0: " + plane.showAngle, Math.abs(plane.showAngle) > 3.0 - 1e-6);
        plane.showAngle = -3.0f;
        plane.angle = 3.0f;
        game.moveObjects(0.01f);
        assertTrue("turned through pi, not through 0: " + plane.showAngle, Math.abs(plane.showAngle) > 3.0 - 1e-6);
    }

    @Test
    public void planesLeavingTheFieldTurnBack() {
        sprite plane = new sprite();
        MyGdxGame game = fieldWith(plane);
        plane.positionx = -1;
        plane.angle = plane.showAngle = 0; // flying left, out of the field
        // Leaving the field flips the course to PI. The second step, still outside, must keep PI
        // rather than flip it back.
        game.moveObjects(0.01f);
        assertEquals(Math.PI, plane.angle, 1e-6);
        game.moveObjects(0.01f);
        assertEquals("still outside but flying back in", Math.PI, plane.angle, 1e-6);
    }

    @Test
    public void aScoreThatOnlyEqualsTheHighscoreLeavesIt() {
        // A timer of 0.99 plus 0.05 passes 1 and ends the explosion. mlevel 2 uses highscore[1],
        // and a score of 5 equal to it gives state 2, not the 5 that GameFlowTest sees after a new
        // highscore.
        MyGdxGame game = new MyGdxGame(null);
        sprite explosion = new sprite();
        explosion.status = 1;
        explosion.timer = 0.99f;
        game.explosion = new sprite[] {explosion};
        game.gamestate = 4;
        game.mlevel = 2;
        game.highscore = new int[] {0, 5, 0};
        game.landedAirplanes = 5;
        game.updateExplosion(0.05f);
        assertEquals(2, game.gamestate);
        assertEquals(5, game.highscore[1]);
    }
}
