/*
 * Static matrix arithmetic built on Matrix's getters and setValueAt. Determinants come from
 * recursive first-row expansion over minors that createSubMatrix cuts out. The cofactor matrix
 * signs each minor's determinant, and the inverse scales its transpose by one over the
 * determinant. Shape mismatches surface as NoSquareException or IllegalDimensionException, while
 * multiply leaves shapes to its caller.
 */
package com.brinovo.android.backspin.common.utils.math;

public class MatrixMathematics {
    private MatrixMathematics() {
    }

    public static Matrix transpose(Matrix a) {
        // Rows and columns swap, so a 2x3 input yields a 3x2 result with each (r,c) copied to
        // (c,r).
        Matrix result = new Matrix(a.getNcols(), a.getNrows());
        for (int row = 0; row < a.getNrows(); row++) {
            for (int col = 0; col < a.getNcols(); col++) {
                result.setValueAt(col, row, a.getValueAt(row, col));
            }
        }

        return result;
    }

    public static Matrix inverse(Matrix a) throws NoSquareException {
        Matrix result = transpose(cofactor(a));
        // The transposed cofactor matrix is the adjugate, and scaling it by 1/det gives the
        // inverse. A zero determinant makes 1/0.0 Infinity in double math, so no exception arises
        // here.
        result = result.multiplyByConstant(1 / determinant(a));
        return result;
    }

    public static double determinant(Matrix a) throws NoSquareException {
        if (!a.isSquare()) {
            throw new NoSquareException("matrix need to be square.");
        }
        if (a.size() == 1) {
            return (a.getValueAt(0, 0));
        }
        if (a.size() == 2) {
            // Two-by-two base case: for [[1,2],[3,4]] this is 1*4 - 2*3 = -2.
            return (a.getValueAt(0, 0) * a.getValueAt(1, 1) - (a.getValueAt(0, 1) * a.getValueAt(1, 0)));
        }
        double sum = 0;
        for (int i = 0; i < a.getNcols(); i++) {
            // Each term alternates sign by column and recurses on a minor one size smaller, so the
            // cost grows factorially with size.
            sum += changeSign(i) * a.getValueAt(0, i) * determinant(createSubMatrix(a, 0, i));
        }
        return (sum);
    }

    private static int changeSign(int i) {
        if (i % 2 == 0) {
            return 1;
        } else {
            return -1;
        }
    }

    public static Matrix createSubMatrix(Matrix a, int excluding_row, int excluding_col) {
        Matrix mat = new Matrix(a.getNrows() - 1, a.getNcols() - 1);
        // r and c start at -1 and pre-increment, which packs the kept entries from index 0.
        // Dropping row 0 and column 1 of a 3x3 sends (1,0) to (0,0) and (1,2) to (0,1).
        int r = -1;
        for (int i = 0; i < a.getNrows(); i++) {
            if (i == excluding_row)
                continue;
            r++;
            int c = -1;
            for (int j = 0; j < a.getNcols(); j++) {
                if (j == excluding_col)
                    continue;
                mat.setValueAt(r, ++c, a.getValueAt(i, j));
            }
        }
        return mat;
    }

    public static Matrix cofactor(Matrix a) throws NoSquareException {
        Matrix mat = new Matrix(a.getNrows(), a.getNcols());
        for (int i = 0; i < a.getNrows(); i++) {
            for (int j = 0; j < a.getNcols(); j++) {
                Matrix minor = createSubMatrix(a, i, j);
                // changeSign(i)*changeSign(j) equals (-1)^(i+j); at (1,2) that is -1*1 = -1.
                mat.setValueAt(i, j, changeSign(i) * changeSign(j) * determinant(minor));
            }
        }
        return mat;
    }

    public static Matrix add(Matrix a, Matrix b) throws IllegalDimensionException {
        if (a.getNcols() != b.getNcols() || a.getNrows() != b.getNrows()) {
            throw new IllegalDimensionException("Two matrices should be the same dimension.");
        }
        Matrix result = new Matrix(a.getNrows(), a.getNcols());
        for (int i = 0; i < a.getNrows(); i++) {
            for (int j = 0; j < a.getNcols(); j++) {
                result.setValueAt(i, j, a.getValueAt(i, j) + b.getValueAt(i, j));
            }
        }
        return result;
    }

    public static Matrix subtract(Matrix a, Matrix b) throws IllegalDimensionException {
        // Adds b scaled by -1; the shape check happens in add.
        return add(a, b.multiplyByConstant(-1));
    }

    public static Matrix multiply(Matrix a, Matrix b) {
        Matrix result = new Matrix(a.getNrows(), b.getNcols());
        for (int r = 0; r < result.getNrows(); r++) {
            for (int c = 0; c < result.getNcols(); c++) {
                double sum = 0;
                // k runs over a's columns, so b needs at least that many rows; 2x3 times 3x4 gives
                // 2x4.
                for (int k = 0; k < a.getNcols(); k++) {
                    sum += a.getValueAt(r, k) * b.getValueAt(k, c);
                }
                result.setValueAt(r, c, sum);
            }
        }
        return result;
    }
}
