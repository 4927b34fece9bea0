// Stand-in for the host application's texts of a data object's base properties.
package com.belteza.api.data;

import com.belteza.api.Language;

import java.util.ListResourceBundle;

public class DataObjectRB extends ListResourceBundle {

	@Override
	protected Object[][] getContents(){
		return new Object[][]{{"name", Language.getTranslatedText("Api", "name")}};
	}
}
