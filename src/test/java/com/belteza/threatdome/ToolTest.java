package com.belteza.threatdome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belteza.api.data.DataObjectHandlerInterface;
import com.belteza.api.rendering.RenderSettings;

import org.junit.Test;

public class ToolTest extends Host {

	@Test
	public void startOnThisInstallCreatesNoToolAndStopDoesNotFail() throws Exception {
		int handlers = services(DataObjectHandlerInterface.class).size();
		int layers = RenderSettings.renderLayers.size();
		Activator activator = new Activator();
		activator.start(context);
		assertEquals(handlers, services(DataObjectHandlerInterface.class).size());
		assertEquals(layers, RenderSettings.renderLayers.size());
		activator.stop(context);
	}

	@Test
	public void openedToolRegistersItsServiceAndAddsItsLayer() throws Exception {
		int layers = RenderSettings.renderLayers.size();
		ThreatTool tool = new ThreatTool(context);
		tool.open();
		assertTrue(services(DataObjectHandlerInterface.class).contains(tool));
		assertEquals(layers+1, RenderSettings.renderLayers.size());
	}
}
