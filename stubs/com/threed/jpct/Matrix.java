// Stand-in for the jPCT-AE engine's Matrix: a real 4x4 matrix for row vectors (v' = v * M, the
// translation in row 3). Each rotation is multiplied on the right, so it applies after the
// rotations already held. Positive angles turn y towards z (rotateX) and z towards x (rotateY).
package com.threed.jpct;

public class Matrix {
  final float[][] mat = new float[4][4];

  public Matrix() {
    setIdentity();
  }

  public void setIdentity() {
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++) {
        mat[i][j] = (i == j) ? 1.0f : 0.0f;
      }
    }
  }

  public void rotateX(float angle) {
    float c = (float) Math.cos(angle);
    float s = (float) Math.sin(angle);
    Matrix r = new Matrix();
    r.mat[1][1] = c;
    r.mat[1][2] = s;
    r.mat[2][1] = -s;
    r.mat[2][2] = c;
    matMul(r);
  }

  public void rotateY(float angle) {
    float c = (float) Math.cos(angle);
    float s = (float) Math.sin(angle);
    Matrix r = new Matrix();
    r.mat[0][0] = c;
    r.mat[0][2] = -s;
    r.mat[2][0] = s;
    r.mat[2][2] = c;
    matMul(r);
  }

  /** Rotation about an axis through the origin, turning the same way as rotateX/rotateY. */
  void rotateAxis(SimpleVector axis, float angle) {
    SimpleVector n = axis.normalize();
    float c = (float) Math.cos(angle);
    float s = (float) Math.sin(angle);
    float t = 1.0f - c;
    Matrix r = new Matrix();
    r.mat[0][0] = t * n.x * n.x + c;
    r.mat[0][1] = t * n.x * n.y + s * n.z;
    r.mat[0][2] = t * n.x * n.z - s * n.y;
    r.mat[1][0] = t * n.x * n.y - s * n.z;
    r.mat[1][1] = t * n.y * n.y + c;
    r.mat[1][2] = t * n.y * n.z + s * n.x;
    r.mat[2][0] = t * n.x * n.z + s * n.y;
    r.mat[2][1] = t * n.y * n.z - s * n.x;
    r.mat[2][2] = t * n.z * n.z + c;
    matMul(r);
  }

  /** this = this * m */
  void matMul(Matrix m) {
    float[][] res = new float[4][4];
    for (int i = 0; i < 4; i++) {
      for (int j = 0; j < 4; j++) {
        float sum = 0.0f;
        for (int k = 0; k < 4; k++) {
          sum += mat[i][k] * m.mat[k][j];
        }
        res[i][j] = sum;
      }
    }
    for (int i = 0; i < 4; i++) {
      System.arraycopy(res[i], 0, mat[i], 0, 4);
    }
  }

  /**
   * Writes the inverse of this (affine) matrix into target and returns target: the inverse of the
   * 3x3 part and the translation moved back through it.
   */
  public Matrix invert(Matrix target) {
    float[][] m = mat;
    float c00 = m[1][1] * m[2][2] - m[1][2] * m[2][1];
    float c01 = m[1][2] * m[2][0] - m[1][0] * m[2][2];
    float c02 = m[1][0] * m[2][1] - m[1][1] * m[2][0];
    float det = m[0][0] * c00 + m[0][1] * c01 + m[0][2] * c02;
    float[][] r = new float[4][4];
    r[0][0] = c00 / det;
    r[1][0] = c01 / det;
    r[2][0] = c02 / det;
    r[0][1] = (m[0][2] * m[2][1] - m[0][1] * m[2][2]) / det;
    r[1][1] = (m[0][0] * m[2][2] - m[0][2] * m[2][0]) / det;
    r[2][1] = (m[0][1] * m[2][0] - m[0][0] * m[2][1]) / det;
    r[0][2] = (m[0][1] * m[1][2] - m[0][2] * m[1][1]) / det;
    r[1][2] = (m[0][2] * m[1][0] - m[0][0] * m[1][2]) / det;
    r[2][2] = (m[0][0] * m[1][1] - m[0][1] * m[1][0]) / det;
    for (int j = 0; j < 3; j++) {
      r[3][j] = -(m[3][0] * r[0][j] + m[3][1] * r[1][j] + m[3][2] * r[2][j]);
    }
    r[3][3] = 1.0f;
    for (int i = 0; i < 4; i++) {
      System.arraycopy(r[i], 0, target.mat[i], 0, 4);
    }
    return target;
  }

  /** Row 0. */
  SimpleVector getXAxis() {
    return new SimpleVector(mat[0][0], mat[0][1], mat[0][2]);
  }

  /** Row 2. */
  public SimpleVector getZAxis() {
    return new SimpleVector(mat[2][0], mat[2][1], mat[2][2]);
  }
}
