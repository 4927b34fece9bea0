// Stand-in for the host application's render layer: the host's renderer calls render every frame.
package com.belteza.api.rendering;

import com.jogamp.opengl.GL2;

import gov.nasa.worldwind.geom.Vec4;

public abstract class BeltezaRenderLayer {

	/** The stand-in renderer draws the layers in the order they were added, so it needs none of the host's options. */
	public BeltezaRenderLayer(int order, boolean option, boolean otherOption){
	}

	public abstract void render(GL2 gl, Vec4 eyePoint, boolean picking);
}
