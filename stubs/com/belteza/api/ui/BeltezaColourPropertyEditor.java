// Stand-in for the host application's colour editor: "#RRGGBB" text; text it cannot read gives null.
package com.belteza.api.ui;

import java.awt.Color;
import java.beans.PropertyEditorSupport;

public class BeltezaColourPropertyEditor extends PropertyEditorSupport {

	@Override
	public String getAsText(){
		return String.format("#%06X", ((Color)getValue()).getRGB() & 0xFFFFFF);
	}
	@Override
	public void setAsText(String text){
		try{
			setValue(Color.decode(text));
		}catch(NumberFormatException e){
			setValue(null);
		}
	}
}
