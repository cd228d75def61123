/*
 * Unit tests for Transformer covering the order of scale, rotation and translation in its
 * composite matrix, and own-space versus global rotation. They also check an inverse rotation that
 * stays current after each change, and motion by velocity and angular velocity over elapsed time.
 * The rest cover copying and renormalizing a skewed rotation. Two helpers compare a matrix product
 * with the identity within EPS and map a point through a column-major 4x4 matrix.
 */
package alravex.math3d.actors;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import alravex.math3d.Matrices;
import org.junit.jupiter.api.Test;

class TransformerTest {
    /**
     * Trig and repeated products rarely land exactly on 0 or 1, so comparisons allow this much
     * error.
     */
    static final double EPS = 1e-9;
    static final double[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    /** Asserts that a times b is the identity. */
    static void assertInverse(double[] a, double[] b) {
        double[] product = new double[16];
        Matrices.multMatMat(a, b, product);
        assertArrayEquals(IDENTITY, product, EPS);
    }

    /** Transforms the point p by the 4x4 matrix m. */
    static double[] apply(double[] m, double... p) {
        double[] out = new double[3];
        for (int r = 0; r < 3; r++) {
            // Row r of column c is at c*4 + r, and indices 12 to 14 add the translation, treating
            // p as a point with w = 1.
            out[r] = m[r] * p[0] + m[4 + r] * p[1] + m[8 + r] * p[2] + m[12 + r];
        }
        return out;
    }

    @Test
    void compositeAppliesScaleThenRotationThenTranslation() {
        Transformer t = new Transformer();
        t.translate(5, 0, 0);
        t.rotate(Math.PI / 2, 0, 0, 1);
        t.scale(2, 2, 2);
        double[] composite = new double[16];
        t.computeComposite(composite);
        // Trace: (1,0,0) scaled by 2 is (2,0,0), a quarter turn about z gives (0,2,0), and moving
        // 5 along x gives (5,2,0), so any other order fails.
        assertArrayEquals(new double[] {5, 2, 0}, apply(composite, 1, 0, 0), EPS);

        t.clear();
        t.computeComposite(composite);
        assertArrayEquals(IDENTITY, composite, EPS);
    }

    @Test
    void rotateTurnsInOwnSpaceAndPreRotateInGlobalSpace() {
        // In own space the turns compose as Rz*Rx, so y is first carried to z by the x turn, and
        // the z turn leaves z alone; globally Rz takes y to -x, which global x then leaves
        // unchanged.
        Transformer own = new Transformer();
        own.rotate(Math.PI / 2, 0, 0, 1);
        own.rotate(Math.PI / 2, 1, 0, 0);
        Transformer global = new Transformer();
        global.preRotate(Math.PI / 2, 0, 0, 1);
        global.preRotate(Math.PI / 2, 1, 0, 0);

        // Own space: the second turn is about the object's x axis, which the first turn laid on global y
        assertArrayEquals(new double[] {0, 0, 1}, apply(own.getRotationRef(), 0, 1, 0), EPS);
        // Global space: the second turn is about global x
        assertArrayEquals(new double[] {-1, 0, 0}, apply(global.getRotationRef(), 0, 1, 0), EPS);
    }

    @Test
    void inverseRotationIsNeverStale() {
        Transformer t = new Transformer();
        t.rotate(0.3, 1, 2, 3);
        // Checking after each turn catches a cached inverse left over from the previous rotation.
        assertInverse(t.getRotationRef(), t.getInverseRotationRef());
        t.rotate(1.1, 0, 1, 0);
        assertInverse(t.getRotationRef(), t.getInverseRotationRef());

        // This matrix is not orthogonal, so the inverse must be a general inverse, not a
        // transpose.
        double[] general = {2, 1, 0, 0, 0, 0, 3, 0, 1, 1, 1, 0, 0, 0, 0, 1};
        t.setRotation(general);
        double[] inverse = new double[16];
        t.getInverseRotation(inverse);
        assertInverse(general, inverse);

        t.clear();
        assertArrayEquals(IDENTITY, t.getInverseRotationRef(), EPS);
    }

    @Test
    void updateTimeMovesAndTurnsByElapsedTime() {
        Transformer t = new Transformer();
        t.setVelocity(new double[] {1, 2, 3});
        t.setAngularVelocity(new double[] {0, 0, Math.PI / 4});
        t.resetTime(10);
        t.updateTime(12);
        // The repeated time adds no elapsed time, so the state reflects 2 units: (1,2,3)*2 =
        // (2,4,6), and π/4*2 is a quarter turn taking x to y.
        t.updateTime(12);

        assertEquals(12, t.getTime());
        double[] pos = new double[3];
        t.getPosition(pos);
        assertArrayEquals(new double[] {2, 4, 6}, pos, EPS);
        assertArrayEquals(new double[] {0, 1, 0}, apply(t.getRotationRef(), 1, 0, 0), EPS);

        // A third of a turn about (1, 1, 1), taken in two steps, carries x onto y
        double w = Math.PI / (3 * Math.sqrt(3));
        // The rate vector has length √3·w = π/3, so over 2 units it turns 2π/3, a third of a turn,
        // which carries x onto y about (1,1,1).
        Transformer tilted = new Transformer();
        tilted.setAngularVelocity(new double[] {w, w, w});
        tilted.updateTime(1);
        tilted.updateTime(2);
        assertArrayEquals(new double[] {0, 1, 0}, apply(tilted.getRotationRef(), 1, 0, 0), EPS);
    }

    @Test
    void copyConstructorCopiesPoseVelocitiesAndTime() {
        Transformer original = new Transformer();
        original.translate(1, 2, 3);
        original.rotate(0.5, 0, 1, 0);
        original.scale(2, 3, 4);
        original.setVelocity(new double[] {4, 5, 6});
        original.setAngularVelocity(new double[] {0.1, 0.2, 0.3});
        original.resetTime(7);

        // The copy should agree in composite matrix, both velocities and time, and its inverse
        // must still match its own rotation.
        Transformer copy = new Transformer(original);
        double[] a = new double[16];
        double[] b = new double[16];
        original.computeComposite(a);
        copy.computeComposite(b);
        assertArrayEquals(a, b);
        original.getVelocity(a);
        copy.getVelocity(b);
        assertArrayEquals(a, b);
        original.getAngularVelocity(a);
        copy.getAngularVelocity(b);
        assertArrayEquals(a, b);
        assertEquals(7, copy.getTime());
        assertInverse(copy.getRotationRef(), copy.getInverseRotationRef());
    }

    @Test
    void repeatedTurnsRenormalizeSkewedRotation() {
        Transformer t = new Transformer();
        // The axes have unequal lengths and are not orthogonal, so the checks below pass only if
        // the rotate calls make the block orthonormal again.
        t.setRotation(new double[] {1.01, 0.02, 0, 0, 0.01, 0.98, 0.03, 0, 0, 0, 1.02, 0, 0, 0, 0, 1});
        for (int i = 0; i <= 100; i++) {
            t.rotate(0.01, 0, 0, 1);
        }
        double[] rot = t.getRotationRef();
        double[] transposed = new double[16];
        for (int i = 0; i < 16; i++) {
            // This builds the transpose by sending row r, column c to row c, column r; for an
            // orthonormal block it equals the inverse.
            transposed[i] = rot[(i % 4) * 4 + i / 4];
        }
        assertInverse(rot, transposed);
        // This is the 3x3 determinant, expanded along the first row; 1 means right-handed with no
        // scale, while -1 would mean a reflection.
        assertEquals(1, rot[0] * (rot[5] * rot[10] - rot[6] * rot[9]) - rot[4] * (rot[1] * rot[10] - rot[2] * rot[9])
                + rot[8] * (rot[1] * rot[6] - rot[2] * rot[5]), EPS);
    }
}
