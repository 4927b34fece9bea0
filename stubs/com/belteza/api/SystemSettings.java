// Stand-in for the host application's system settings (the host's API is served by no registry).
package com.belteza.api;

public class SystemSettings {

	/** The host's display unit setting: "metres" (the default) or "feet". Internal values are in metres. */
	public static String displayUnit = "metres";

	/** The host's licence (edition) check: this stand-in host is never a professional install. */
	public static boolean isProfessional(){
		return false;
	}

	public static double convertMeasurement(double value, boolean toDisplay){
		if(!"feet".equals(displayUnit))return value;
		return toDisplay ? value/0.3048 : value*0.3048;
	}
}
