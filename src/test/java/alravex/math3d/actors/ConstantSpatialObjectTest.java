/*
 * Checks that both ConstantSpatialObject versions keep the pose they were built with. Each is
 * built from a fixed position and a general matrix, then every setter and transform call is made
 * on it. The test expects the pose unchanged, the scale at one, and an inverse rotation that truly
 * inverts the given matrix.
 */
package alravex.math3d.actors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.function.BiFunction;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

class ConstantSpatialObjectTest {
    static final double[] POS = {1, 2, 3};
    /** A general matrix, not orthogonal, with a zero on its diagonal. */
    static final double[] ROT = {0, 2, 1, 0, 1, 0, 3, 0, 4, 1, 0, 0, 0, 0, 0, 1};

    /**
     * Both constructors, from the actors package and from alravex.math3d, feed the parameterized
     * test so each runs once.
     */
    static BiFunction<double[], double[], SpatialObject>[] versions() {
        return new BiFunction[] {
            (BiFunction<double[], double[], SpatialObject>) ConstantSpatialObject::new,
            (BiFunction<double[], double[], SpatialObject>) alravex.math3d.ConstantSpatialObject::new
        };
    }

    @ParameterizedTest
    @MethodSource("versions")
    void keepsThePoseItWasGiven(BiFunction<double[], double[], SpatialObject> version) {
        SpatialObject constant = version.apply(POS, ROT);
        // ROT is not orthogonal, so only a real inverse, not a transpose, passes this product
        // check.
        TransformerTest.assertInverse(ROT, constant.getInverseRotationRef());

        // Every call from here to scale(2, 2, 2) is expected to leave the constructed pose
        // untouched.
        constant.setPosition(new double[] {9, 9, 9});
        constant.setRotation(TransformerTest.IDENTITY);
        constant.setScale(new double[] {5, 5, 5});
        constant.translate(1, 1, 1);
        constant.rotate(1, 0, 0, 1);
        constant.preRotate(1, 0, 1, 0);
        constant.scale(2, 2, 2);

        double[] out = new double[16];
        constant.getPosition(out);
        // out has 16 slots, so only its first three are compared for position and scale.
        assertArrayEquals(POS, new double[] {out[0], out[1], out[2]});
        constant.getRotation(out);
        assertArrayEquals(ROT, out);
        constant.getScale(out);
        assertArrayEquals(new double[] {1, 1, 1}, new double[] {out[0], out[1], out[2]});
        constant.getInverseRotation(out);
        // The copied inverse is the left factor here, which checks the product in the other order
        // from the first check.
        TransformerTest.assertInverse(out, ROT);
    }
}
