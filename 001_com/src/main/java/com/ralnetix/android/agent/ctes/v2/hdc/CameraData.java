/*
 * Holds one camera's facing direction; isSame treats two cameras as equal when their directions
 * match ignoring case.
 */
package com.ralnetix.android.agent.ctes.v2.hdc;

public class CameraData {

    private String facing_direction;

    public CameraData() 
    {
    }

    public void setFacing_direction(String facing_direction) 
    {
        this.facing_direction = facing_direction;
    }

    public boolean isSame(CameraData compareTo) 
    {
        // Both directions must be non-null; AndroidSDK only adds cameras with a non-empty
        // direction.
        int isEqual = this.facing_direction.compareToIgnoreCase(compareTo.facing_direction);
        if (isEqual == 0) 
        {
            return true;
        } 
        else 
        {
            return false;
        }
    }
}
