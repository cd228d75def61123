package alravex.math3d;

/**
 * Static helpers for 4x4 matrices stored as double[16] in column-major order, as in OpenGL: the element in row r and
 * column c is at index c*4 + r, and the translation is at 12, 13, and 14. None of them allocates memory.
 */
public class Matrices {
    /**
     * Sets a matrix to the 4x4 identity.
     * @param mat A 4x4 matrix to overwrite
     */
    public static void setToIdentity(double[] mat) {
        for (int i = 0; i < 16; i++) {
            // Indices 0, 5, 10 and 15 are the diagonal, since each step down it moves one column
            // and one row, which is 4 + 1 places.
            mat[i] = (i % 5 == 0) ? 1 : 0;
        }
    }

    /**
     * Computes a right-handed rotation about an axis.
     * @param rads The rotation amount in radians
     * @param x The x component of the rotation axis, which need not be unit length
     * @param y The y component of the rotation axis
     * @param z The z component of the rotation axis
     * @param out_4x4 A 4x4 matrix that will contain the rotation
     */
    public static void computeRotationMatrix(double rads, double x, double y, double z, double[] out_4x4) {
        // A zero axis makes len zero and every entry NaN, so the axis must be nonzero.
        double len = Math.sqrt(x * x + y * y + z * z);
        x /= len;
        y /= len;
        z /= len;
        double c = Math.cos(rads);
        double s = Math.sin(rads);
        double t = 1 - c;

        // Column 0 is where the x axis goes. For pi/2 about z, c is 0, s is 1 and t is 1, so x
        // maps to (0, 1, 0).
        out_4x4[0] = t * x * x + c;
        out_4x4[1] = t * x * y + s * z;
        out_4x4[2] = t * x * z - s * y;
        out_4x4[3] = 0;

        out_4x4[4] = t * x * y - s * z;
        out_4x4[5] = t * y * y + c;
        out_4x4[6] = t * y * z + s * x;
        out_4x4[7] = 0;

        out_4x4[8] = t * x * z + s * y;
        out_4x4[9] = t * y * z - s * x;
        out_4x4[10] = t * z * z + c;
        out_4x4[11] = 0;

        out_4x4[12] = 0;
        out_4x4[13] = 0;
        out_4x4[14] = 0;
        out_4x4[15] = 1;
    }

    /**
     * Multiplies two matrices, so that the result transforms a vector by b first, then by a.
     * @param a The left 4x4 matrix
     * @param b The right 4x4 matrix
     * @param out_4x4 A 4x4 matrix, distinct from a and b, that will contain a*b
     */
    public static void multMatMat(double[] a, double[] b, double[] out_4x4) {
        // Each output entry reads a whole row of a and a whole column of b, so writing into a or b
        // would corrupt entries computed later.
        for (int c = 0; c < 4; c++) {
            for (int r = 0; r < 4; r++) {
                out_4x4[c * 4 + r] = a[r] * b[c * 4] + a[4 + r] * b[c * 4 + 1]
                        + a[8 + r] * b[c * 4 + 2] + a[12 + r] * b[c * 4 + 3];
            }
        }
    }

    /**
     * Inverts a general 4x4 matrix by Gauss-Jordan elimination with partial pivoting.
     * @param src The 4x4 matrix to invert. It is overwritten.
     * @param work A 4x4 work matrix. It is overwritten.
     * @param out_4x4 A 4x4 matrix that will contain the inverse of src
     */
    public static void invertMat(double[] src, double[] work, double[] out_4x4) {
        // Every row operation on src is repeated on work, so once src has become the identity,
        // work holds the inverse.
        setToIdentity(work);
        for (int col = 0; col < 4; col++) {
            // Bring the row with the largest element in this column onto the diagonal
            int pivot = col;
            for (int r = col + 1; r < 4; r++) {
                if (Math.abs(src[col * 4 + r]) > Math.abs(src[col * 4 + pivot])) {
                    pivot = r;
                }
            }
            // A singular src gives a zero pivot here, and the division then fills the result with
            // infinities or NaN.
            double pivotValue = src[col * 4 + pivot];
            for (int c = 0; c < 4; c++) {
                double swap = src[c * 4 + pivot];
                src[c * 4 + pivot] = src[c * 4 + col];
                // Dividing the swapped-in row by the pivot puts 1 on the diagonal.
                src[c * 4 + col] = swap / pivotValue;
                swap = work[c * 4 + pivot];
                work[c * 4 + pivot] = work[c * 4 + col];
                work[c * 4 + col] = swap / pivotValue;
            }
            // Clear this column from every other row
            for (int r = 0; r < 4; r++) {
                if (r == col) {
                    continue;
                }
                // The factor is read first because the inner loop overwrites this entry when c
                // reaches col.
                double factor = src[col * 4 + r];
                for (int c = 0; c < 4; c++) {
                    src[c * 4 + r] -= factor * src[c * 4 + col];
                    work[c * 4 + r] -= factor * work[c * 4 + col];
                }
            }
        }
        // The output is written only here, so it may be the same array as src.
        System.arraycopy(work, 0, out_4x4, 0, 16);
    }

    /**
     * Re-orthonormalizes the upper-left 3x3 rotation block in place, so that its axes are unit length, mutually
     * orthogonal, and right-handed. The x axis keeps its direction. The other elements are unchanged.
     * @param mat A 4x4 matrix whose rotation block has accumulated rounding errors
     */
    public static void normalizeRotationMatrix(double[] mat) {
        // x axis: unit length
        double len = Math.sqrt(mat[0] * mat[0] + mat[1] * mat[1] + mat[2] * mat[2]);
        mat[0] /= len;
        mat[1] /= len;
        mat[2] /= len;

        // y axis: remove its part along x, then unit length
        double dot = mat[0] * mat[4] + mat[1] * mat[5] + mat[2] * mat[6];
        // Subtracting the part along x makes y orthogonal to x before it is rescaled.
        mat[4] -= dot * mat[0];
        mat[5] -= dot * mat[1];
        mat[6] -= dot * mat[2];
        len = Math.sqrt(mat[4] * mat[4] + mat[5] * mat[5] + mat[6] * mat[6]);
        mat[4] /= len;
        mat[5] /= len;
        mat[6] /= len;

        // z axis: x cross y
        mat[8] = mat[1] * mat[6] - mat[2] * mat[5];
        mat[9] = mat[2] * mat[4] - mat[0] * mat[6];
        mat[10] = mat[0] * mat[5] - mat[1] * mat[4];
    }
}
