/*
 * Holds a fixed pose: position and rotation are copied once at construction, the inverse rotation
 * is computed then, and every setter and transform method does nothing.
 */
package alravex.math3d;

import alravex.math3d.actors.SpatialObject;

public class ConstantSpatialObject implements SpatialObject {

  private final double[] mPos;
  private final double[] mRot;
  private final double[] mInvRot;

  /**
   * pos needs at least 3 entries and rot 16 (a 4x4 matrix); both are cloned, so later edits to the
   * caller's arrays do not move this object.
   */
  public ConstantSpatialObject(double[] pos,double[] rot) {
    mPos = pos.clone();
    mRot = rot.clone();
    mInvRot = new double[16];
    // Passes a fresh copy of rot, so whatever invertMat does to its first argument cannot alter
    // mRot.
    Matrices.invertMat(rot.clone(),new double[16],mInvRot);
  }

  @Override
  public void getPosition(double[] pos) {
    System.arraycopy(mPos,0,pos,0,3);
  }

  @Override
  public void setPosition(double[] pos) {}

  @Override
  public void getRotation(double[] rot) {
    System.arraycopy(mRot,0,rot,0,16);
  }

  @Override
  public double[] getRotationRef() {
    // Returns the stored array itself, not a copy.
    return mRot;
  }

  @Override
  public void setRotation(double[] rot) {}

  @Override
  public void getInverseRotation(double[] invRot) {
    System.arraycopy(mInvRot,0,invRot,0,16);
  }

  @Override
  public double[] getInverseRotationRef() {
    return mInvRot;
  }

  @Override
  public void getScale(double[] scale) {
    // Scale is always unit, since no scale is stored.
    scale[0] = 1.0;
    scale[1] = 1.0;
    scale[2] = 1.0;
  }

  @Override
  public void setScale(double[] scale) {}

  @Override
  public void translate(double tx, double ty, double tz) {}

  @Override
  public void rotate(double rads, double rx, double ry, double rz) {}

  @Override
  public void preRotate(double rads, double rx, double ry, double rz) {}

  @Override
  public void scale(double sx, double sy, double sz) {}
}
