package com.brinovo.android.backspin.common.utils.math;

/**
 * A rows x columns matrix of doubles, used by {@link MatrixMathematics}.
 */
public class Matrix {

    private final int nrows;
    private final int ncols;
    private final double[][] data;

    public Matrix(int nrows, int ncols) {
        this.nrows = nrows;
        this.ncols = ncols;
        this.data = new double[nrows][ncols];
    }

    public Matrix(double[][] data) {
        // The array is kept, not copied: setValueAt writes into the caller's array, and the
        // caller's changes show here.
        this.data = data;
        this.nrows = data.length;
        // Columns are taken from the first row. An empty array gives a 0 x 0 matrix.
        this.ncols = data.length == 0 ? 0 : data[0].length;
    }

    public int getNrows() {
        return nrows;
    }

    public int getNcols() {
        return ncols;
    }

    public double getValueAt(int row, int col) {
        return data[row][col];
    }

    public void setValueAt(int row, int col, double value) {
        data[row][col] = value;
    }

    public boolean isSquare() {
        return nrows == ncols;
    }

    /**
     * The dimension of a square matrix (its number of rows).
     */
    public int size() {
        return nrows;
    }

    /**
     * Returns a new matrix and leaves this one unchanged.
     */
    public Matrix multiplyByConstant(double constant) {
        Matrix mat = new Matrix(nrows, ncols);
        for (int i = 0; i < nrows; i++) {
            for (int j = 0; j < ncols; j++) {
                mat.setValueAt(i, j, data[i][j] * constant);
            }
        }
        return mat;
    }
}
