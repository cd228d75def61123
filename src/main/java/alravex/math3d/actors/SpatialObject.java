package alravex.math3d.actors;

/**
 * An object with a position, a rotation, and a scale in 3D space. Matrices are 4x4, stored column-major as in OpenGL.
 */
public interface SpatialObject {
    /**
     * Gets the object's position
     * @param out_3p1 A 3x1 vector to contain the x, y, and z components of the position
     */
    void getPosition(double[] out_3p1);

    /**
     * Sets the object's position
     * @param pos_3p1 A 3x1 vector describing the new x, y, and z position
     */
    void setPosition(double[] pos_3p1);

    /**
     * Gets the object's rotation matrix
     * @param out_4x4 A 4x4 matrix to contain the rotation
     */
    void getRotation(double[] out_4x4);

    /**
     * Returns a reference to the object's internal rotation matrix. It is the caller's responsibility to ensure that
     * the returned reference is not changed.
     */
    double[] getRotationRef();

    /**
     * Sets the object's rotation matrix
     * @param rot_4x4 A 4x4 matrix describing the new rotation
     */
    void setRotation(double[] rot_4x4);

    /**
     * Gets the inverse of the object's rotation matrix
     * @param out_4x4 A 4x4 matrix to contain the inverse rotation
     */
    void getInverseRotation(double[] out_4x4);

    /**
     * Returns a reference to the object's internal inverse rotation matrix. It is the caller's responsibility to
     * ensure that the returned reference is not changed.
     */
    double[] getInverseRotationRef();

    /**
     * Gets the object's scale along each of its own axes
     * @param out_3p1 A 3x1 vector to contain the x, y, and z scale
     */
    void getScale(double[] out_3p1);

    /**
     * Sets the object's scale along each of its own axes
     * @param scale_3p1 A 3x1 vector describing the new x, y, and z scale
     */
    void setScale(double[] scale_3p1);

    /**
     * Moves the object by the given distances along the global axes
     */
    void translate(double x, double y, double z);

    /**
     * Rotates the object by rads radians about the axis (x, y, z) in its own coordinate space
     */
    void rotate(double rads, double x, double y, double z);

    /**
     * Rotates the object by rads radians about the axis (x, y, z) in the global coordinate space
     */
    void preRotate(double rads, double x, double y, double z);

    /**
     * Multiplies the object's scale by the given factors
     */
    void scale(double sx, double sy, double sz);
}
