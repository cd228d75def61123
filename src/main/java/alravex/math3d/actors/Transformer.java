package alravex.math3d.actors;

import alravex.math3d.Matrices;

import java.util.Arrays;

/**
 * A collection of translation, rotation, and scale data represented with a matrix
 */
public class Transformer implements MovingObject {
    /**
     * Number of rotations performed between renormalizations of the rotation matrix
     */
    private static final int ROTATIONS_PER_NORMALIZATION = 100;

    /**
     * Rotations smaller than this are ignored
     */
    private static final double DOUBLE_PRECISION = 1.6e-322;

    private double[] mPosVec = {0, 0, 0};
    private double[] mRotMat = {1, 0, 0, 0,
                                0, 1, 0, 0,
                                0, 0, 1, 0,
                                0, 0, 0, 1};
    private double[] mInvRotMat = new double[16];
    private double[] mScaleVec = {1, 1, 1};

    private double[] mVelocity = {0, 0, 0};
    private double[] mAngVelocity = {0, 0, 0};
    
    private double[] mWorkMat1 = new double[16];
    private double[] mWorkMat2 = new double[16];
    private double[] mOutMat = new double[16];
    
    private double mTime = 0;
    
    private int mRotationCount = 0;
    private boolean mInverseValid = false;
    
    /**
     * Default constructor. Position is 000 rotation is 1.0 in the diagonal and scale is 111.
     */
    public Transformer() {
        // Everything created in the field initializers
    }
    
    /**
     * Copy constructor. Copies all spatial data as well as the interpolation velocities and current time.
     * @param copy
     */
    public Transformer(MovingObject copy) {
        copy.getPosition(mPosVec);
        copy.getRotation(mRotMat);
        copy.getScale(mScaleVec);
        
        copy.getVelocity(mVelocity);
        copy.getAngularVelocity(mAngVelocity);
        
        mTime = copy.getTime();
    }
    
    @Override
    public void getPosition(double[] out_3p1) {
        System.arraycopy(mPosVec, 0, out_3p1, 0, 3);
    }
    
    /**
     * Returns a reference to this object's internal position vector. It is the caller's responsibility to ensure
     * that the returned reference is not changed.
     */
    public double[] getPositionRef() {
        return mPosVec;
    }
    
    @Override
    public void setPosition(double[] pos_3p1) {
        System.arraycopy(pos_3p1, 0, mPosVec, 0, 3);
    }

    @Override
    public void getRotation(double[] out_4x4) {
        System.arraycopy(mRotMat, 0, out_4x4, 0, 16);
    }

    /**
     * Returns a reference to this object's internal stored rotation matrix. It is the caller's responsibility to 
     * ensure that the returned reference is not changed.
     */
    public double[] getRotationRef() {
        return mRotMat;
    }

    @Override
    public void getInverseRotation(double[] out_4x4) {
        checkInverseRotation();
        System.arraycopy(mInvRotMat, 0, out_4x4, 0, 16);
    }
    
    @Override
    public double[] getInverseRotationRef() {
        checkInverseRotation();
        return mInvRotMat;
    }

    @Override
    public void setRotation(double[] rotMat) {
        // Store the desired rotation. The inverse will be calculated on demand
        System.arraycopy(rotMat, 0, mRotMat, 0, 16);
        mInverseValid = false;
    }

    public void getScale(double[] out_3p1) {
        System.arraycopy(mScaleVec, 0, out_3p1, 0, 3);
    }

    /**
     * Returns a reference to this object's internal scale vector. It is the caller's responsibility to
     * ensure that the returned reference is not changed.
     */
    public double[] getScaleRef() {
        return mScaleVec;
    }

    public void setScale(double[] scale_3p1) {
        System.arraycopy(scale_3p1, 0, mScaleVec, 0, 3);
    }
    
    @Override
    public void getVelocity(double[] out_3p1) {
        out_3p1[0] = mVelocity[0];
        out_3p1[1] = mVelocity[1];
        out_3p1[2] = mVelocity[2];
    }

    @Override
    public void setVelocity(double[] vel_3p1) {
        System.arraycopy(vel_3p1, 0, mVelocity, 0, 3);
    }
    
    @Override
    public void getAngularVelocity(double[] out_3p1) {
        out_3p1[0] = mAngVelocity[0];
        out_3p1[1] = mAngVelocity[1];
        out_3p1[2] = mAngVelocity[2];
    }

    @Override
    public void setAngularVelocity(double[] ang_3p1) {
        System.arraycopy(ang_3p1, 0, mAngVelocity, 0, 3);
    }
    
    public void translate(double x, double y, double z){
        mPosVec[0] += x;
        mPosVec[1] += y;
        mPosVec[2] += z;
    }
    
    /**
     * Rotates this object about the rotation axis.  The result rotates the transformer in its 
     * own coordinate space.
     * @param rotation_radians
     * @param rotation_x
     * @param rotation_y
     * @param rotation_z
     */
    public void rotate(double rotation_radians, double rotation_x, double rotation_y, double rotation_z){
        // Only do the math if the rotation is big enough to matter
        if (Math.abs(rotation_radians) < DOUBLE_PRECISION){
            return;
        }
        Matrices.computeRotationMatrix(rotation_radians, rotation_x, rotation_y, rotation_z, mWorkMat1);
        Matrices.multMatMat(mRotMat, mWorkMat1, mOutMat);
        
        // Move the value in mOutMat to mRotMat
        double[] swapMat = mOutMat;
        mOutMat = mRotMat;
        mRotMat = swapMat;
        
        markRotated();
    }
    
    /**
     * Rotates this object about the rotation axis.  The result rotates the transformer in the global 
     * coordinate space.
     * @param rotation_radians
     * @param rotation_x
     * @param rotation_y
     * @param rotation_z
     */
    public void preRotate(double rotation_radians, double rotation_x, double rotation_y, double rotation_z){
        // Only do the math if the rotation is big enough to matter
        if (Math.abs(rotation_radians) < DOUBLE_PRECISION){
            return;
        }
        Matrices.computeRotationMatrix(rotation_radians, rotation_x, rotation_y, rotation_z, mWorkMat1);
        Matrices.multMatMat(mWorkMat1, mRotMat, mOutMat);
        
        // Move the value in mOutMat to mRotMat
        double[] swapMat = mOutMat;
        mOutMat = mRotMat;
        mRotMat = swapMat;
        
        markRotated();
    }
    
    public void scale(double x, double y, double z){
        mScaleVec[0] *= x;
        mScaleVec[1] *= y;
        mScaleVec[2] *= z;
    }
    
    /**
     * Computes a transform matrix that applies the scale, then rotation, then translation of this object.
     * 
     * @param out_4x4 A 4x4 matrix that will contain the composite transform
     */
    public void computeComposite(double[] out_4x4) {
        out_4x4[0] = mScaleVec[0] * mRotMat[0];
        out_4x4[1] = mScaleVec[0] * mRotMat[1];
        out_4x4[2] = mScaleVec[0] * mRotMat[2];
        out_4x4[3] = 0;

        out_4x4[4] = mScaleVec[1] * mRotMat[4];
        out_4x4[5] = mScaleVec[1] * mRotMat[5];
        out_4x4[6] = mScaleVec[1] * mRotMat[6];
        out_4x4[7] = 0;

        out_4x4[8] = mScaleVec[2] * mRotMat[8];
        out_4x4[9] = mScaleVec[2] * mRotMat[9];
        out_4x4[10] = mScaleVec[2] * mRotMat[10];
        out_4x4[11] = 0;
        
        out_4x4[12] = mPosVec[0];
        out_4x4[13] = mPosVec[1];
        out_4x4[14] = mPosVec[2];
        out_4x4[15] = 1;
    }
    
    /**
     * Resets this matrix to identity.  Identity is: all positions 0, rotation = eye(4), all scales = 1
     */
    public void clear() {
        Arrays.fill(mPosVec, 0);
        Arrays.fill(mScaleVec, 1);
        Matrices.setToIdentity(mRotMat);
        mInverseValid = false;
        mRotationCount = 0;
    }

    public double getTime() {
        return mTime;
    }

    public void resetTime(double time) {
        mTime = time;
    }

    public void updateTime(double time) {
        if (time == mTime){
            return;
        }
        double deltaTime = time - mTime;
        
        // Translate
        translate(deltaTime * mVelocity[0], deltaTime * mVelocity[1], deltaTime * mVelocity[2]);        
        double angSpeed = Math.sqrt(mAngVelocity[0] * mAngVelocity[0] + mAngVelocity[1] * mAngVelocity[1]
                + mAngVelocity[2] * mAngVelocity[2]);
        rotate(deltaTime * angSpeed, mAngVelocity[0], mAngVelocity[1], mAngVelocity[2]);
        
        mTime = time;
    }

    /**
     * Should be called every time a rotate() or preRotate() operation is performed.
     */
    public void markRotated() {
        mInverseValid = false;
        mRotationCount++;
        if (mRotationCount > ROTATIONS_PER_NORMALIZATION) {
            mRotationCount = 0;
            normalizeRotation();
        }
    }

    /**
     * Recomputes the inverse rotation matrix if the rotation has changed since it was last computed.
     */
    private void checkInverseRotation() {
        if(mInverseValid) {
            return;
        }
        
        System.arraycopy(mRotMat, 0, mWorkMat1, 0, 16);
        Matrices.invertMat(mWorkMat1, mWorkMat2, mInvRotMat);
        mInverseValid = true;
    }

    /**
     * Fixes accumulated normalization errors in the rotation matrix as it is updated, so that the 3x3 rotation block
     * keeps orthogonal, unit scale axes.
     */
    private void normalizeRotation() {
        Matrices.normalizeRotationMatrix(mRotMat);
    }
}
