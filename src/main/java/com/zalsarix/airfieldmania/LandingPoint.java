/*
 * Describes a landing spot and tests a plane against it: the plane must be closer than size and,
 * unless heliport is set, its heading plus π must lie within π/4 of angle, with a check above 7π/4
 * for wrap-around.
 */
package com.zalsarix.airfieldmania;

public class LandingPoint
{
	public float x,y;
	public float angle,size;
	public int typ;
	public boolean heliport;
	public LandingPoint(){x=0;y=0;heliport=false;}
 	public boolean isCorrectAngle(float xplane, float yplane, double planeAngle)
 	{
 		boolean isOk = false;
		planeAngle += Math.PI;
		double distance = Math.sqrt(Math.pow(x - xplane, 2) + Math.pow(y - yplane, 2));
		if (!(distance < size)) return false;
		if(heliport) isOk = true;												//heliport no drift angle
		else if(Math.abs(angle - planeAngle) < Math.PI /4) isOk=true;		//other landningpoints
		else if(Math.abs(angle - planeAngle) > 7*Math.PI / 4) isOk=true;	//pi= 180

		return isOk;
	}
}
