package com.belteza.threatdome;

import static org.junit.Assert.*;

import com.belteza.api.SystemSettings;
import com.belteza.api.data.DataObject;
import com.belteza.api.data.management.DBNode;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.Color;

import org.junit.Test;

public class SaveTest extends Host {

	@Test
	public void aSavedDomeIsRestoredWhateverTheDisplayUnit() throws Exception {
		ThreatTool tool = new ThreatTool(context);
		for(String unit: new String[]{"metres", "feet"}){
			SystemSettings.displayUnit = unit;
			ThreatObject dome = place(tool, "Bravo", new Vec4(1, 2, 3));
			dome.setRadius(1000);
			dome.setColour(Color.BLUE);
			dome.setLineWidth(3);
			DBNode node = dome.toDBNode();
			assertEquals("Threat Dome", node.getTagID());
			assertEquals(SystemSettings.convertMeasurement(1000, false), Double.parseDouble(node.getProperty("Radius")), 1e-9);
			ThreatObject restored = (ThreatObject)tool.createObjectDBNode(node);
			assertEquals("Bravo", restored.getName());
			assertEquals(new Vec4(1, 2, 3), restored.getLocationAsVec4());
			assertEquals(1000, restored.getRadius(), 1e-9);
			assertEquals(Color.BLUE, restored.getColour());
			assertEquals(3, restored.getLineWidth());
			assertTrue(services(DataObject.class).contains(restored));
		}
	}

	@Test
	public void anAbsentOrEmptyLineWidthGivesOneAndAnotherTagGivesNull() throws Exception {
		ThreatTool tool = new ThreatTool(context);
		DBNode node = place(tool, "Charlie", Vec4.ZERO).toDBNode();
		node.setProperty("LineWidth", null);
		ThreatObject restored = (ThreatObject)tool.createObjectDBNode(node);
		assertEquals(1, restored.getLineWidth());
		restored.setLineWidth(2);
		assertEquals(1, DataObject.history.size());
		node.setProperty("LineWidth", "");
		assertEquals(1, ((ThreatObject)tool.createObjectDBNode(node)).getLineWidth());
		node.setTagID("Range Ring");
		assertNull(tool.createObjectDBNode(node));
	}
}
