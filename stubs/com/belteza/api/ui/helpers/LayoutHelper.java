// Stand-in for the host application's layout: its main window, null while there is none.
package com.belteza.api.ui.helpers;

import java.awt.Frame;

public class LayoutHelper {

	public static Frame mainFrame;

	public static Frame getMainFrame(){
		return mainFrame;
	}
}
