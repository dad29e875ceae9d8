// Stand-in for the jPCT-AE engine's Object3D: a mesh with one texture id per triangle, a rotation
// matrix and a translation. Its world transformation is the rotation (about the rotation pivot)
// followed by the translation; drawing state is accepted and ignored.
package com.threed.jpct;

/**
 * Unlike jPCT-AE's Object3D, this keeps no normals, texture coordinates or render data, so its
 * building and drawing calls change nothing here.
 */
public class Object3D {
  private final Mesh mesh;
  private final int[] polygonTextures;
  private final Matrix rotation = new Matrix();
  private final SimpleVector translation = new SimpleVector();
  private final SimpleVector pivot = new SimpleVector();
  private String name;
  private Object userObject;
  private boolean visible = true;

  /** coordinates: x, y, z per vertex; indices: three vertices per triangle. */
  public Object3D(float[] coordinates, float[] uvs, int[] indices, int textureId) {
    // The uvs argument is never read, whereas jPCT-AE keeps it as the mesh's texture coordinates.
    SimpleVector[] vertices = new SimpleVector[coordinates.length / 3];
    for (int i = 0; i < vertices.length; i++) {
      vertices[i] = new SimpleVector(coordinates[i * 3], coordinates[i * 3 + 1], coordinates[i * 3 + 2]);
    }
    mesh = new Mesh(vertices);
    polygonTextures = new int[indices.length / 3];
    java.util.Arrays.fill(polygonTextures, textureId);
  }

  public void translate(float x, float y, float z) {
    translation.x += x;
    translation.y += y;
    translation.z += z;
  }

  public void rotateX(float angle) {
    rotation.rotateX(angle);
  }

  public void rotateY(float angle) {
    rotation.rotateY(angle);
  }

  public void rotateAxis(SimpleVector axis, float angle) {
    rotation.rotateAxis(axis, angle);
  }

  public Matrix getRotationMatrix() {
    return rotation;
  }

  public void setRotationPivot(SimpleVector pivot) {
    this.pivot.set(pivot);
  }

  public Matrix getWorldTransformation() {
    return getWorldTransformation(new Matrix());
  }

  /** Writes v -> (v - pivot) * rotation + pivot + translation into m and returns m. */
  public Matrix getWorldTransformation(Matrix m) {
    float[][] r = rotation.mat;
    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < 3; j++) {
        m.mat[i][j] = r[i][j];
      }
      m.mat[i][3] = 0.0f;
    }
    m.mat[3][0] = -(pivot.x * r[0][0] + pivot.y * r[1][0] + pivot.z * r[2][0]) + pivot.x + translation.x;
    m.mat[3][1] = -(pivot.x * r[0][1] + pivot.y * r[1][1] + pivot.z * r[2][1]) + pivot.y + translation.y;
    m.mat[3][2] = -(pivot.x * r[0][2] + pivot.y * r[1][2] + pivot.z * r[2][2]) + pivot.z + translation.z;
    m.mat[3][3] = 1.0f;
    return m;
  }

  public Matrix getInverseWorldTransformation(Matrix m) {
    return getWorldTransformation(new Matrix()).invert(m);
  }

  public Mesh getMesh() {
    return mesh;
  }

  public PolygonManager getPolygonManager() {
    return new PolygonManager(polygonTextures);
  }

  public void setTexture(String name) {
    java.util.Arrays.fill(polygonTextures, TextureManager.getInstance().getTextureID(name));
  }

  public void setTexture(TextureInfo info) {
    java.util.Arrays.fill(polygonTextures, info.id);
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setUserObject(Object userObject) {
    this.userObject = userObject;
  }

  public Object getUserObject() {
    return userObject;
  }

  public void setVisibility(boolean visible) {
    this.visible = visible;
  }

  public boolean getVisibility() {
    return visible;
  }

  public void setCulling(boolean culling) {
  }

  public void setLighting(int mode) {
  }

  public void calcNormals() {
  }

  /**
   * Empty in this stub, whereas jPCT-AE builds the object's render data here.
   */
  public void build() {
  }

  public void build(boolean staticUV) {
  }

  public void setShader(GLSLShader shader) {
  }

  public void setAdditionalColor(RGBColor color) {
  }

  public void setTransparency(int transparency) {
  }

  public void setRenderHook(IRenderHook hook) {
  }

  public void touch() {
  }
}
