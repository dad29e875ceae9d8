package com.fennetia.wall;

import android.opengl.GLES10;

import com.threed.jpct.IRenderHook;
import com.threed.jpct.Object3D;

/**
 * Binds the wall textures before jPCT draws the object.
 */
class WallRenderHook implements IRenderHook {
	WallRenderHook(WallPanel wall) {
		this.wall = wall;
	}

	@Override
	public void afterRendering(int arg0) {
	}

	@Override
	public void beforeRendering(int arg0) {
		GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, wall.textureId);

		// On the GLES 1.x path walls bind only the colour texture; on GLES 2.0 they also bind the
		// height texture to unit 1.
		if (!wall.legacyGl) {
			wall.shader.setUniform("textureUnit0", 0);
			GLES10.glActiveTexture(GLES10.GL_TEXTURE1);
			GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, wall.heightTextureId);
			wall.shader.setUniform("textureUnit1", 1);
			// Unit 0 is left active so later binds by the renderer go to the base texture.
			GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
		}
	}

	@Override
	public void onDispose() {
	}

	@Override
	public boolean repeatRendering() {
		// One pass per object.
		return false;
	}

	@Override
	public void setCurrentObject3D(Object3D obj) {
	}

	final WallPanel wall;
}
