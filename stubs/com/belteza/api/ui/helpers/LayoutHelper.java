// Stand-in for the host application's window layout.
package com.belteza.api.ui.helpers;

import java.awt.Frame;

public class LayoutHelper {

	/** The host's main window, set by the host once it has one. */
	public static Frame mainFrame;

	public static Frame getMainFrame(){
		return mainFrame;
	}
}
