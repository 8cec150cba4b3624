package com.zalsarix.airfieldmania;

import android.view.MotionEvent;

import com.badlogic.gdx.math.Rectangle;

import java.util.function.BooleanSupplier;

import org.junit.Before;

import phone.Phone;

/** Launches the app on the Robolectric phone and plays it with touches, as a player does. */
abstract class LaunchedGame {
    Phone<AndroidLauncher> phone;
    AndroidLauncher launcher;
    MyGdxGame game;

    /**
     * Runs before each test, and again when a test calls it to relaunch the app.
     */
    @Before
    public void launch() {
        phone = Phone.launch(AndroidLauncher.class);
        launcher = phone.activity;
        game = (MyGdxGame) launcher.getApplicationListener();
        // The first frame runs the game's start and lets the ad loads land.
        phone.frame();
    }

    /** A touch at game coordinates (y up), held for one frame. */
    void touch(int action, float x, float y) {
        // Flips y, so game y 100 becomes screen y 620 on the 720-pixel screen.
        phone.touch(action, x, Phone.HEIGHT - y);
        // The frame lets the game read the touch before the next one.
        phone.frame();
    }

    void tap(Rectangle button) {
        float x = button.x + button.width / 2, y = button.y + button.height / 2;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Opens map selection from the main menu and picks the given map (1 to 3). */
    void play(int map) {
        tap(game.rectButton[0]);
        // In map selection, button 0 is back, so maps start at button 1.
        tap(game.rectButton[map]);
    }

    /** Empties the sky and stops spawning, then brings a plane of the given type in at (x, y). */
    sprite placePlane(int typ, float x, float y, double heading) {
        // Pushes the next spawn far off, so no other plane shows up during the test.
        game.timerSpawn = 1000;
        for (sprite plane : game.airplane) plane.status = 0;
        // The new plane waits in status 4 until movePlane sends it in.
        game.spawnNewAirplane(typ);
        return movePlane(typ, x, y, heading);
    }

    /** Spawns one more plane of the given type, flying at (x, y) with the given heading. */
    sprite movePlane(int typ, float x, float y, double heading) {
        for (sprite plane : game.airplane) {
            // Takes the first waiting plane of the type and throws if there is none.
            if (plane.status == 4 && plane.typ == typ) {
                plane.status = 1;
                // A zeroed spawn timer keeps the waiting logic from holding the plane.
                plane.spawnTimer = 0;
                plane.positionx = x;
                plane.positiony = y;
                // A plane's angle points back along its course.
                plane.angle = plane.showAngle = (float) (heading + Math.PI);
                return plane;
            }
        }
        throw new AssertionError("no plane spawned");
    }

    /**
     * Brings a plane of the given type in on the runway's approach, the first distance before it,
     * and drags its path along the approach to the other distances, without lifting the finger.
     */
    sprite dragOnApproach(int typ, LandingPoint runway, float... distances) {
        float[] start = approach(runway, distances[0]);
        sprite plane = placePlane(typ, start[0], start[1], runway.angle);
        // Pressing on the plane starts its path; the caller lifts the finger.
        touch(MotionEvent.ACTION_DOWN, plane.positionx, plane.positiony);
        for (int i = 1; i < distances.length; i++) {
            float[] point = approach(runway, distances[i]);
            touch(MotionEvent.ACTION_MOVE, point[0], point[1]);
        }
        return plane;
    }

    /** Runs frames until the condition holds or the seconds pass. */
    void runUntil(double seconds, BooleanSupplier condition) {
        // The bound is real time: with frame() sleeping 16 ms, 6 s is at most 375 frames.
        long end = System.nanoTime() + (long) (seconds * 1e9);
        while (!condition.getAsBoolean() && System.nanoTime() < end) phone.frame();
    }

    /** A point the given distance before the runway, on its approach. */
    private static float[] approach(LandingPoint runway, float distance) {
        // Runway at (100, 100) with angle 0 and distance 90 gives (10, 100).
        return new float[] {runway.x - distance * (float) Math.cos(runway.angle),
                runway.y - distance * (float) Math.sin(runway.angle)};
    }
}
