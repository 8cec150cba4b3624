package com.zalsarix.airfieldmania;

import com.badlogic.gdx.math.Vector2;

public class sprite {
	// position
	public float positionx=0;
	public float positiony=0;


	// size of circle around plane. the bigger, the smaller we can make the texture
	public float radius;
	// 0 = not visible
	// 1 = visible and flying
	// 2 = flying but no radar contact
	// 3 = dead with smoke
	// 4 = dead no smoke
	// 5 = landed pts given
	// 6 = landed waiting next order
	// 7 = waiting spawn time
	// 8 = colision waringin
	public int status;
	public int typ;				// 0 liten prop,
	// 1 stor prop
	// 2 strålplan enkel motor
	// 3 stor strajplansmotor
	// 4 helicopter

	//main currentWayPoint
	public int currentWaypoint;
	public int startPath; //if we have landingpoint and oncoming flights startpoint is on Path

	public float turnRate;
	public float speed;
	public float angle,showAngle;
	
	public float rotorAngle;		//for animation

	public int onTrack;				//if planes are in track of another planes turnrate does not work
	
	public int spawnPoint;
	public int pathIndex;
	public float spawnTimer;
	public float timer;
	public boolean proximityWarning;

	//helicopter
	public boolean isHelicopter;
	/**
	 * Fixed 1024 slots; pathIndex counts the filled ones.
	 */
	public Vector2[] flightpath;

	public sprite(){
		flightpath= new Vector2[1024];
		for(int i = 0 ; i< flightpath.length ; i++){
			flightpath[i] = new Vector2(0f,0f);
		}

		positionx=0;positiony=0;
		status=0;
		onTrack = -1; // not on track

	}

	/**
	 * Fills the path with fresh zero vectors and resets the indices, so no slot holds a previous
	 * path point.
	 */
	public void deleteFlightPath(){
		for(int i = 0 ; i< flightpath.length ; i++){
			flightpath[i] = new Vector2(0f,0f);
		}
		pathIndex=0;
		startPath =0;
		onTrack = -1;

	}

	/**
	 * Adding the first point of a path clears the old one; points beyond index 1022 are dropped
	 * silently.
	 */
	public void addVector2(Vector2 vec2){
		if(pathIndex == 0){
			deleteFlightPath(); // deleted the old flightpath
		}
		if(pathIndex<1023) {
			// Stores the given reference, so later changes to vec2 by the caller move this
			// waypoint.
			flightpath[pathIndex] = vec2;
			pathIndex++;

		}

	}

	/**
	 * Returns the squared distance to the last path point, so compare it with a squared range;
	 * without a path it returns 1000.
	 */
	public double getDistanceFromWaypoint(double posx, double posy){
		if(pathIndex == 0){return 1000;} // no flightpath yet
		return ((Math.pow(posx-flightpath[pathIndex-1].x, 2)) + (Math.pow(posy-flightpath[pathIndex-1].y, 2)));
	}

	public Vector2 getNextWaypoint(){
			// Out-of-range startPath returns a new zero vector rather than a stored path point.
			if(startPath >= 0 && startPath < 1023){
				return flightpath[startPath];
		}else{
			return new Vector2(0f,0f);
		}
	}

}
