/*
 * Drives a Transformer with a constant velocity and a constant angular velocity from time 0 to
 * time 2. It prints the resulting position, composite matrix and inverse rotation, then builds a
 * ConstantSpatialObject from that pose and prints its inverse rotation.
 */
import alravex.math3d.actors.ConstantSpatialObject;
import alravex.math3d.actors.Transformer;

import java.util.Arrays;

/**
 * Moves and turns a Transformer for two seconds, prints its pose, then freezes that pose in a ConstantSpatialObject.
 */
public class Example {
    public static void main(String[] args) {
        Transformer transformer = new Transformer();
        transformer.setVelocity(new double[] {1, 0, 0.5});
        transformer.setAngularVelocity(new double[] {0, 0, Math.PI / 4});
        // resetTime fixes the starting time, so updateTime(2) advances by 2 units, which is a
        // quarter turn at π/4 about z.
        transformer.resetTime(0);
        transformer.updateTime(2);

        double[] pos = new double[3];
        // One 16-element buffer is reused for every matrix output, and each getter overwrites it.
        double[] mat = new double[16];
        transformer.getPosition(pos);
        System.out.println("position: " + Arrays.toString(pos));
        transformer.computeComposite(mat);
        System.out.println("composite: " + Arrays.toString(mat));
        transformer.getInverseRotation(mat);
        System.out.println("inverse rotation: " + Arrays.toString(mat));

        ConstantSpatialObject constant = new ConstantSpatialObject(pos, transformer.getRotationRef());
        constant.getInverseRotation(mat);
        System.out.println("constant inverse rotation: " + Arrays.toString(mat));
    }
}
