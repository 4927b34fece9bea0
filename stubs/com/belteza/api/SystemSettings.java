// Stand-in for the host application's system settings.
package com.belteza.api;

public class SystemSettings {

	/** The display unit, "metres" (the default) or "feet"; the internal unit is the metre. */
	public static String displayUnit = "metres";

	/** The licence (edition) check: the stand-in host is never a professional install. */
	public static boolean isProfessional(){
		return false;
	}
	public static double convertMeasurement(double value, boolean toDisplay){
		if(!"feet".equals(displayUnit))return value;
		return toDisplay ? value/0.3048 : value*0.3048;
	}
}
