package alravex.math3d.actors;

/**
 * An object that can be interpolated over time. Additional methods allow it to be updated to a given time.
 */
public interface MovingObject extends SpatialObject {
    /**
     * Gets the object's velocity vector 
     * @param out_3p1 A 3x1 vector to contain the x, y, and z components of the velocity in units of distance/second. 
     */
    void getVelocity(double[] out_3p1);
    
    /**
     * Sets the object's velocity vector
     * @param vel3p1 A 3x1 vector describing the direction and speed in distance/second
     */
    void setVelocity(double[] vel3p1);
    
    /**
     * Gets the object's angular velocity in scaled axis format. The scaled axis format means the direction of the 
     * vector is the rotation axis while its magnitude describes the rotation amount in radians/second.
     * @param out_3p1 A 3x1 vector describing the angular velocity
     */
    void getAngularVelocity(double[] out_3p1);
    
    /**
     * Sets the object's angular velocity in scaled axis format. See getAngularVelocity for a description.
     * @param ang_3p1 A 3x1 vector describing the scaled axis format angular velocity
     */
    void setAngularVelocity(double[] ang_3p1);

    /**
     * Resets the accumulated time of this object. Subsequent calls to update time will ignore changes before this
     * time.
     * @param time
     */
    void resetTime(double time);

    /**
     * Updates the object's pose to the supplied time.  Calculations should be done using the difference between time 
     * and the time occurring the previous call to resetTime() or updateTime() (which have no effect if time did not
     * actually change). 
     */
    void updateTime(double time);

    /** 
     * Returns the current time value most recently set by resetTime() or updateTime().
     */
    double getTime();
}
