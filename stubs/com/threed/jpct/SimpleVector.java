// Stand-in for the jPCT-AE engine's SimpleVector: a 3D vector with the real math the game's ray
// hit test relies on. Points are row vectors: matMul computes v' = (x, y, z, 1) * M.
package com.threed.jpct;

public class SimpleVector {
  public float x;
  public float y;
  public float z;

  public SimpleVector() {
  }

  public SimpleVector(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public SimpleVector(SimpleVector v) {
    this(v.x, v.y, v.z);
  }

  public void set(float x, float y, float z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public void set(SimpleVector v) {
    set(v.x, v.y, v.z);
  }

  public void add(SimpleVector v) {
    x += v.x;
    y += v.y;
    z += v.z;
  }

  public void sub(SimpleVector v) {
    x -= v.x;
    y -= v.y;
    z -= v.z;
  }

  /** Returns this - v as a new vector. */
  public SimpleVector calcSub(SimpleVector v) {
    return new SimpleVector(x - v.x, y - v.y, z - v.z);
  }

  public float calcDot(SimpleVector v) {
    return x * v.x + y * v.y + z * v.z;
  }

  /** Returns a new vector of length 1 in this direction; a zero vector gives a zero vector. */
  public SimpleVector normalize() {
    float len = (float) Math.sqrt(x * x + y * y + z * z);
    if (len == 0.0f) {
      return new SimpleVector();
    }
    return new SimpleVector(x / len, y / len, z / len);
  }

  public void scalarMul(float f) {
    x *= f;
    y *= f;
    z *= f;
  }

  /** Applies the whole matrix, translation (row 3) included. */
  public void matMul(Matrix m) {
    float[][] a = m.mat;
    float nx = x * a[0][0] + y * a[1][0] + z * a[2][0] + a[3][0];
    float ny = x * a[0][1] + y * a[1][1] + z * a[2][1] + a[3][1];
    float nz = x * a[0][2] + y * a[1][2] + z * a[2][2] + a[3][2];
    set(nx, ny, nz);
  }

  @Override
  public String toString() {
    return "(" + x + "," + y + "," + z + ")";
  }
}
