// Stand-in for the jPCT-AE engine's GLSLShader: takes the shader sources; uniforms are ignored.
package com.threed.jpct;

public class GLSLShader {
  public GLSLShader(String vertexShaderSource, String fragmentShaderSource) {
  }

  public void setUniform(String name, int value) {
  }
}
