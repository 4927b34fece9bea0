package com.belteza.threatdome;

import static org.junit.Assert.*;

import com.belteza.api.SystemSettings;
import com.belteza.api.data.DataObject;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.Test;

public class EditTest extends Host {

	@Test
	public void settersChangeEverySelectedDomeOnce() throws Exception {
		ThreatTool tool = new ThreatTool(context);
		SystemSettings.displayUnit = "feet";
		ThreatObject first = place(tool, "First", Vec4.ZERO), second = place(tool, "Second", Vec4.ZERO);
		DataObject.selectedObjects.addAll(List.of(first, second));
		List<PropertyChangeEvent> events = new ArrayList<>();
		first.addPropertyChangeListener(events::add);
		first.setRadius(500);
		assertEquals(500, first.getRadius(), 1e-9);
		assertEquals(500, second.getRadius(), 1e-9);
		assertEquals("radius", events.get(0).getPropertyName());
		assertEquals(500.0, events.get(0).getNewValue());
		first.setColour(Color.GREEN);
		first.setLineWidth(4);
		assertEquals(Color.GREEN, second.getColour());
		assertEquals(4, second.getLineWidth());
		assertEquals(6, DataObject.history.size());
		first.setColour(null);
		assertEquals(Color.GREEN, first.getColour());
	}

	@Test
	public void theSheetShowsTheDomeAndEditsReachIt() throws Exception {
		ThreatObject dome = place(new ThreatTool(context), "Delta", Vec4.ZERO);
		java.lang.reflect.Field sheet = DataObject.class.getDeclaredField("sheet");
		sheet.setAccessible(true);
		TableModel rows = ((JTable)sheet.get(dome)).getModel();
		String[] names = {"Name", "Radius", "Colour", "Line width"};
		for(int row=0; row<names.length; row++){
			assertEquals(names[row], rows.getValueAt(row, 1));
			assertEquals(row==0 ? "" : "Advanced", rows.getValueAt(row, 0));
		}
		rows.setValueAt("250", 1, 2);
		assertEquals(250, dome.getRadius(), 1e-9);
		rows.setValueAt("no colour", 2, 2);
		assertEquals(Color.RED, dome.getColour());
	}
}
