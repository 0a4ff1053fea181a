/*
 * Holds one camera's facing direction, set through its single setter.
 */
package com.ralnetix.android.agent.ctes.v1.payload.hdc;

public class CameraData
{
	private String 	facing_direction;

	public void setFacing_direction(String facing_direction) {
		this.facing_direction = facing_direction;
	}
}
