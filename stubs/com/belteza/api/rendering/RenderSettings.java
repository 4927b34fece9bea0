// Stand-in for the host application's render settings: cameras, and the layers its renderer draws every frame.
package com.belteza.api.rendering;

import gov.nasa.worldwind.geom.Vec4;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RenderSettings {

	public static final Camera camera = new Camera(), lightCamera = new Camera();
	public static final List<BeltezaRenderLayer> renderLayers = new CopyOnWriteArrayList<>();

	public static class Camera {
		public Vec4 eye = Vec4.UNIT_Z;
	}
	public static float getLineWidth(int lineWidth){
		return lineWidth;
	}
	public static void addRenderLayer(BeltezaRenderLayer layer){
		renderLayers.add(layer);
	}
}
