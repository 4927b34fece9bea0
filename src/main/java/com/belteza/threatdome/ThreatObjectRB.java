/*
 * Resource bundle that appends the translated labels for radius, colour and line width to the
 * parent's key/label table.
 */
package com.belteza.threatdome;

import com.belteza.api.Language;
import com.belteza.api.data.DataObjectRB;

public class ThreatObjectRB extends DataObjectRB {

	private static Object[][] results = null;
	 
	@Override
	protected Object[][] getContents() {
		// The table is built on the first call and cached in a static field, so every instance
		// returns the same array.
		if(results==null){
			Object[][] dataArray = super.getContents();
			// Three rows follow the copied parent rows, so a 10-row parent table yields 13 rows.
			results = new Object[dataArray.length+3][2];
			for(int i=0; i<dataArray.length; i++){
				for(int t=0; t<dataArray[i].length; t++){
					results[i][t] = dataArray[i][t];
				}
			}
			results[dataArray.length][0] = "radius";
			results[dataArray.length][1] = Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "radius");
			
			results[dataArray.length+1][0] = "colour";
			results[dataArray.length+1][1] = Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "colour");
			
			results[dataArray.length+2][0] = "lineWidth";
			results[dataArray.length+2][1] = Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "width");
		}
		return results;
	}
}
