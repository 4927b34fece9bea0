// Stand-in for the host application's render layer. Its renderer draws the layers in the order they were added and
// keeps none of the host's layer options.
package com.belteza.api.rendering;

import com.jogamp.opengl.GL2;

import gov.nasa.worldwind.geom.Vec4;

public abstract class BeltezaRenderLayer {

	public BeltezaRenderLayer(int order, boolean option, boolean otherOption){
	}
	public abstract void render(GL2 gl, Vec4 eyePoint, boolean picking);
}
