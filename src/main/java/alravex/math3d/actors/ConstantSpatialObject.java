package alravex.math3d.actors;

import alravex.math3d.Matrices;

/**
 * A SpatialObject whose state remains constant. Setters and transform methods are defined but ignore any changes.
 * If you need to change state, consider using Transformer.
 * Note that the references returned by getRotationRef() and getInverseRotationRef() expose the internal arrays, so
 * the class is not strictly immutable.
 */
public class ConstantSpatialObject implements SpatialObject {

    private final double[] mPos;
    private final double[] mRot;
    private final double[] mInvRot;

    public ConstantSpatialObject(double[] pos, double[] rot) {
        mPos = pos.clone();
        mRot = rot.clone();
        mInvRot = new double[16];
        Matrices.invertMat(rot.clone(), new double[16], mInvRot);
    }

    @Override
    public void getPosition(double[] out) {
        System.arraycopy(mPos, 0, out, 0, 3);
    }

    @Override
    public void setPosition(double[] pos3p1) {
        // No-op
    }

    @Override
    public void getRotation(double[] out) {
        System.arraycopy(mRot, 0, out, 0, 16);
    }

    @Override
    public double[] getRotationRef() {
        return mRot;
    }

    @Override
    public void setRotation(double[] rot4x4) {
        // No-op
    }

    @Override
    public void getInverseRotation(double[] out) {
        System.arraycopy(mInvRot, 0, out, 0, 16);
    }

    @Override
    public double[] getInverseRotationRef() {
        return mInvRot;
    }

    @Override
    public void getScale(double[] out_3p1) {
        out_3p1[0] = 1;
        out_3p1[1] = 1;
        out_3p1[2] = 1;
    }

    @Override
    public void setScale(double[] scale3p1) {
        // No-op
    }

    @Override
    public void translate(double dx, double dy, double dz) {
        // No-op
    }

    @Override
    public void rotate(double rads, double x, double y, double z) {
        // No-op
    }

    @Override
    public void preRotate(double rads, double x, double y, double z) {
        // No-op
    }

    @Override
    public void scale(double sx, double sy, double sz) {
        // No-op
    }
}
