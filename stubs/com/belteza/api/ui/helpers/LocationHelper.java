// Stand-in for the host application's cursor: its position in the scene, as the host last set it.
package com.belteza.api.ui.helpers;

import gov.nasa.worldwind.geom.Vec4;

public class LocationHelper {

	public static Vec4 cursorPosition = Vec4.ZERO;

	public static Vec4 getCursorPositionAsVector(){
		return cursorPosition;
	}
}
