package com.belteza.threatdome;

import static org.junit.Assert.*;

import com.belteza.api.data.DataObject;
import com.jogamp.opengl.GL2;

import gov.nasa.worldwind.geom.Vec4;

import org.junit.Test;

public class PlaceTest extends Host {

	@Test
	public void aNamedDomeIsPlacedAtThePosition() throws Exception {
		ThreatTool tool = new ThreatTool(context);
		Vec4 position = new Vec4(0, 0, 0);
		ThreatObject dome = place(tool, "Alpha", position);
		assertEquals("Create Threat Dome", dialog.getTitle());
		assertEquals("Alpha", dome.getName());
		assertEquals(position, dome.getLocationAsVec4());
		assertEquals(1000, dome.getRadius(), 1e-9);
		assertTrue(dome.isEnabled());
		assertTrue(DataObject.history.isEmpty());
	}

	@Test
	public void anEmptyNameGivesTheToolsNameAndCancelGivesNoDome() throws Exception {
		ThreatTool tool = new ThreatTool(context);
		assertEquals("Threat Dome", place(tool, "", Vec4.ZERO).getName());
		assertNull(place(tool, null, Vec4.ZERO));
	}

	@Test
	public void unloadDropsADomeAndCloseDropsEvery() throws Exception {
		ThreatTool tool = new ThreatTool(context);
		ThreatObject first = place(tool, "First", Vec4.ZERO), second = place(tool, "Second", Vec4.ZERO);
		tool.unload(first);
		assertFalse(services(DataObject.class).contains(first));
		assertTrue(services(DataObject.class).contains(second));
		assertFalse(tool.supports(new DataObject(context, null, false, false, false, false){
			public void render(GL2 gl, Vec4 eyePoint, boolean picking){}
		}));
		tool.close();
		assertFalse(services(DataObject.class).contains(second));
	}
}
