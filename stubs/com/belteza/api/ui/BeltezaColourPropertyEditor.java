// Stand-in for the host application's colour property editor: a colour as "#RRGGBB" text; unreadable text gives null.
package com.belteza.api.ui;

import java.awt.Color;
import java.beans.PropertyEditorSupport;

public class BeltezaColourPropertyEditor extends PropertyEditorSupport {

	@Override
	public String getAsText(){
		Color colour = (Color)getValue();
		return colour==null ? "" : String.format("#%06X", colour.getRGB() & 0xFFFFFF);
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
