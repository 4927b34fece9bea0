/*
 * Tests the threat dome tool against the host classes under stubs. Every test shares one embedded
 * Felix framework, clears the static selection and undo history, closes each registered handler
 * and opens a new ThreatTool. Domes are placed through place(), which compares the DataObject
 * services before and after loadData while answer() fills in or cancels the name dialog on another
 * thread. The rendering tests draw into a 200 by 200 frame and compare pixel counts from pixels():
 * the host layers in an offscreen GL2 drawable, and ThreatAirspace beside World Wind's
 * SphereAirspace.
 */
package com.belteza.threatdome;

import static org.junit.Assert.*;

import com.belteza.api.SystemSettings;
import com.belteza.api.data.DataObject;
import com.belteza.api.data.DataObjectHandlerInterface;
import com.belteza.api.data.management.DBNode;
import com.belteza.api.rendering.BeltezaRenderLayer;
import com.belteza.api.rendering.RenderSettings;
import com.belteza.host.Start;
import com.jogamp.opengl.*;

import gov.nasa.worldwind.BasicModel;
import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.awt.WorldWindowGLCanvas;
import gov.nasa.worldwind.event.RenderingEvent;
import gov.nasa.worldwind.geom.*;
import gov.nasa.worldwind.globes.Earth;
import gov.nasa.worldwind.layers.*;
import gov.nasa.worldwind.render.airspaces.SphereAirspace;
import gov.nasa.worldwind.terrain.ZeroElevationModel;
import gov.nasa.worldwind.view.orbit.OrbitView;

import java.awt.*;
import java.beans.PropertyChangeEvent;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.swing.*;
import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/** The host's part: a Felix BundleContext, the name dialog answered as a user would, the renderer's frames. */
public class ThreatDomeTest {

	/**
	 * Width and height in pixels of every frame drawn and of the buffer pixels() reads back.
	 */
	static final int SIZE = 200;
	static BundleContext context;
	/**
	 * The dialog answer last found showing; it stays static so a test can read its title after
	 * place returns, and answer searches again whenever it is not showing.
	 */
	static JDialog dialog;
	ThreatTool tool;

	@Before
	public void openTool() throws Exception {
		if(context==null)context = Start.startFramework().getBundleContext();
		SystemSettings.displayUnit = "metres";
		// Every layer gets this eye point in frame().
		RenderSettings.camera.eye = new Vec4(0, 0, 6000);
		// These lists are static and shared, so selections and snapshots from earlier tests would
		// otherwise reach counts such as the history size of six asserted later.
		DataObject.selectedObjects.clear();
		DataObject.history.clear();
		// Handlers left by earlier tests, including tools they opened, are closed before a new
		// tool is built, since place finds new domes by comparing DataObject services.
		for(Object handler: services(DataObjectHandlerInterface.class))((DataObjectHandlerInterface)handler).close();
		tool = new ThreatTool(context);
	}

	/**
	 * getServiceReferences gives null rather than an empty array when nothing of the type is
	 * registered; the check turns that into an empty list.
	 */
	static List<Object> services(Class<?> type) throws Exception {
		List<Object> services = new ArrayList<>();
		ServiceReference<?>[] references = context.getServiceReferences(type.getName(), null);
		if(references!=null)for(ServiceReference<?> reference: references)services.add(context.getService(reference));
		return services;
	}

	/** Places a dome, the dialog answered with name or, for null, cancelled; gives the new dome or null. */
	ThreatObject place(String name, Vec4 position) throws Exception {
		List<Object> before = services(DataObject.class);
		// The answering thread starts before loadData, which waits on the dialog; answer polls
		// until the dialog shows and then closes it with the given answer.
		new Thread(() -> answer(name)).start();
		tool.loadData(null, position);
		List<Object> after = services(DataObject.class);
		// What remains is what loadData registered: one dome when a name was confirmed, none on
		// cancel, which gives null.
		after.removeAll(before);
		return after.isEmpty() ? null : (ThreatObject)after.get(0);
	}

	static void answer(String name){
		try{
			// Polls every 20 ms with no time limit; the last showing JDialog found is kept.
			while(dialog==null || !dialog.isShowing()){
				for(Window window: Window.getWindows())if(window.isShowing() && window instanceof JDialog)dialog = (JDialog)window;
				Thread.sleep(20);
			}
			// A dialog built by JOptionPane.createDialog holds the option pane as its content
			// pane's only component.
			JOptionPane pane = (JOptionPane)dialog.getContentPane().getComponent(0);
			// The pane is changed on the event dispatch thread; setting the value is what closes
			// the dialog, so the input text is set before it, and a null name leaves the input
			// unset and picks cancel.
			SwingUtilities.invokeAndWait(() -> {
				if(name!=null)pane.setInputValue(name);
				pane.setValue(name==null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
			});
		}catch(Exception e){
			// Thrown on the answering thread, so it does not fail the test itself.
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void startOnThisInstallCreatesNoToolAndStopDoesNotFail() throws Exception {
		// Counts are taken first, since earlier tests may have left handlers and layers;
		// SystemSettings.isProfessional returns false here, and start is expected to add neither.
		int handlers = services(DataObjectHandlerInterface.class).size(), layers = RenderSettings.renderLayers.size();
		Activator activator = new Activator();
		activator.start(context);
		assertEquals(handlers, services(DataObjectHandlerInterface.class).size());
		assertEquals(layers, RenderSettings.renderLayers.size());
		activator.stop(context);
	}

	@Test
	public void openedToolRegistersItsServiceAndAddsItsLayer() throws Exception {
		int layers = RenderSettings.renderLayers.size();
		// This tool stays open; the next openTool closes it along with the other registered
		// handlers.
		ThreatTool opened = new ThreatTool(context);
		opened.open();
		assertTrue(services(DataObjectHandlerInterface.class).contains(opened));
		assertEquals(layers+1, RenderSettings.renderLayers.size());
	}

	@Test
	public void aNamedDomeIsPlacedAtThePosition() throws Exception {
		ThreatObject dome = place("Alpha", Vec4.ZERO);
		assertEquals("Create Threat Dome", dialog.getTitle());
		assertEquals("Alpha", dome.getName());
		assertEquals(Vec4.ZERO, dome.getLocationAsVec4());
		// A placed dome is expected to have a radius of 1000, to be enabled and to have taken no
		// history snapshot.
		assertEquals(1000, dome.getRadius(), 1e-9);
		assertTrue(dome.isEnabled());
		assertTrue(DataObject.history.isEmpty());
	}

	@Test
	public void anEmptyNameGivesTheToolsNameAndCancelGivesNoDome() throws Exception {
		// An empty name falls back to "Threat Dome".
		assertEquals("Threat Dome", place("", Vec4.ZERO).getName());
		assertNull(place(null, Vec4.ZERO));
	}

	@Test
	public void unloadDropsADomeAndCloseDropsEvery() throws Exception {
		ThreatObject first = place("First", Vec4.ZERO), second = place("Second", Vec4.ZERO);
		tool.unload(first);
		assertEquals(List.of(second), services(DataObject.class));
		// An anonymous DataObject that is not a ThreatObject is not supported.
		assertFalse(tool.supports(new DataObject(context, null, false, false, false, false){
			public void render(GL2 gl, Vec4 eyePoint, boolean picking){}
		}));
		tool.close();
		assertTrue(services(DataObject.class).isEmpty());
	}

	@Test
	public void aSavedDomeIsRestoredWhateverTheDisplayUnit() throws Exception {
		// The saved Radius must equal convertMeasurement(1000, false): 1000 with metres, 1000 ×
		// 0.3048 = 304.8 with feet; restoring must give 1000 back in both units and register the
		// dome as a service.
		for(String unit: new String[]{"metres", "feet"}){
			SystemSettings.displayUnit = unit;
			ThreatObject dome = place("Bravo", new Vec4(1, 2, 3));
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
		DBNode node = place("Charlie", Vec4.ZERO).toDBNode();
		// HashMap stores the null, so getProperty gives null just as for a missing key; both that
		// and an empty text must restore as 1.
		node.setProperty("LineWidth", null);
		ThreatObject restored = (ThreatObject)tool.createObjectDBNode(node);
		assertEquals(1, restored.getLineWidth());
		restored.setLineWidth(2);
		// One setter call gives one snapshot, so a restored dome is expected to track history.
		assertEquals(1, DataObject.history.size());
		node.setProperty("LineWidth", "");
		assertEquals(1, ((ThreatObject)tool.createObjectDBNode(node)).getLineWidth());
		node.setTagID("Range Ring");
		assertNull(tool.createObjectDBNode(node));
	}

	@Test
	public void settersChangeEverySelectedDomeOnce() throws Exception {
		// With feet as the display unit, a unit conversion in the setters would show; the event
		// and both domes must still carry the 500 given.
		SystemSettings.displayUnit = "feet";
		ThreatObject first = place("First", Vec4.ZERO), second = place("Second", Vec4.ZERO);
		// first leads the selection, so only its getNotifySelectedPeers is true and its setters
		// are expected to reach second.
		DataObject.selectedObjects.addAll(List.of(first, second));
		List<PropertyChangeEvent> events = new ArrayList<>();
		first.addPropertyChangeListener(events::add);
		first.setRadius(500);
		first.setColour(Color.GREEN);
		first.setLineWidth(4);
		assertEquals(500, second.getRadius(), 1e-9);
		assertEquals(Color.GREEN, second.getColour());
		assertEquals(4, second.getLineWidth());
		// Three setters on two domes, one snapshot per dome per setter: 3 × 2 = 6.
		assertEquals(6, DataObject.history.size());
		assertEquals("radius", events.get(0).getPropertyName());
		assertEquals(500.0, events.get(0).getNewValue());
		// A null colour leaves the colour as it was.
		first.setColour(null);
		assertEquals(Color.GREEN, first.getColour());
	}

	@Test
	public void theSheetShowsTheDomeAndEditsReachIt() throws Exception {
		ThreatObject dome = place("Delta", Vec4.ZERO);
		// The sheet field is protected in DataObject and out of reach from this package, so
		// reflection reads it.
		java.lang.reflect.Field sheet = DataObject.class.getDeclaredField("sheet");
		sheet.setAccessible(true);
		TableModel rows = ((JTable)sheet.get(dome)).getModel();
		String[] names = {"Name", "Radius", "Colour", "Line width"};
		for(int row=0; row<names.length; row++){
			// Column 1 holds display names and column 0 the category: empty for Name, "Advanced"
			// for the rest.
			assertEquals(names[row], rows.getValueAt(row, 1));
			assertEquals(row==0 ? "" : "Advanced", rows.getValueAt(row, 0));
		}
		// Column 2 is the value as text; row 1, Radius, takes "250" in metres, the display unit
		// set in openTool.
		rows.setValueAt("250", 1, 2);
		assertEquals(250, dome.getRadius(), 1e-9);
		// BeltezaColourPropertyEditor turns text Color.decode cannot read into null, and the dome
		// must keep red, the colour it starts with.
		rows.setValueAt("no colour", 2, 2);
		assertEquals(Color.RED, dome.getColour());
	}

	/** Counts the lit pixels in which red, blue or another colour stands out, and adds up their rows. */
	static int[] pixels(GL2 gl){
		// Three bytes per pixel for RGB; with a pack alignment of 1 the rows follow each other
		// with no padding.
		ByteBuffer buffer = ByteBuffer.allocateDirect(SIZE*SIZE*3);
		gl.glPixelStorei(GL2.GL_PACK_ALIGNMENT, 1);
		// OpenGL's window origin is the lower left, so rows come bottom first and i/SIZE is the
		// row counted from the bottom.
		gl.glReadPixels(0, 0, SIZE, SIZE, GL2.GL_RGB, GL2.GL_UNSIGNED_BYTE, buffer);
		int[] counts = new int[4];
		for(int i=0; i<SIZE*SIZE; i++){
			// & 255 turns Java's signed bytes back into 0 to 255.
			int r = buffer.get()&255, g = buffer.get()&255, b = buffer.get()&255;
			if(r+g+b>0){
				// A lit pixel counts as red (index 0) when r exceeds g+b, as blue (2) when b
				// exceeds r+g, and otherwise as other (1): (200,40,40) is red, (90,90,90) other.
				counts[r>g+b ? 0 : b>r+g ? 2 : 1]++;
				// Index 3 is nonzero once anything is lit above the bottom row, and equal shapes
				// at equal heights give equal sums.
				counts[3] += i/SIZE;
			}
		}
		return counts;
	}

	static int[] frame(GL2 gl, boolean picking){
		// Layers draw in list order over a cleared frame, each with the camera eye set in
		// openTool.
		gl.glClear(GL2.GL_COLOR_BUFFER_BIT);
		for(BeltezaRenderLayer layer: RenderSettings.renderLayers)layer.render(gl, RenderSettings.camera.eye, picking);
		return pixels(gl);
	}

	@Test
	public void theLayerDrawsEnabledDomesAsWireframesAndRestoresTheState() throws Exception {
		// Red on the left, blue on the right, and a disabled dome at the origin that must not
		// show.
		ThreatObject red = place("Red", new Vec4(-1500, 0, 0));
		place("Blue", new Vec4(1500, 0, 0)).setColour(Color.BLUE);
		place("Off", Vec4.ZERO).setEnabled(false);
		GLCapabilities capabilities = new GLCapabilities(GLProfile.get(GLProfile.GL2));
		// Single buffering lets glReadPixels read the frame just drawn without a swap.
		capabilities.setDoubleBuffered(false);
		GLOffscreenAutoDrawable drawable = GLDrawableFactory.getFactory(capabilities.getGLProfile()).createOffscreenAutoDrawable(null, capabilities, null, SIZE, SIZE);
		// One display realizes the drawable, and its context is then made current on this thread
		// for the direct GL calls below.
		drawable.display();
		drawable.getContext().makeCurrent();
		GL2 gl = drawable.getGL().getGL2();
		gl.glMatrixMode(GL2.GL_PROJECTION);
		// 6000 units over 200 pixels is 30 units a pixel: domes at x = ±1500 centre on columns 50
		// and 150, and a radius of 1000 spans about 33 pixels; the depth range covers the eye at z
		// = 6000.
		gl.glOrtho(-3000, 3000, -3000, 3000, -20000, 20000);
		int[] counts = frame(gl, false);
		assertTrue(counts[0]>100 && counts[2]>100);
		// Flat colours only: no lit pixel of mixed colour.
		assertEquals(0, counts[1]);
		// After rendering, lighting must be off and the polygon mode back to fill.
		assertFalse(gl.glIsEnabled(GL2.GL_LIGHTING));
		int[] mode = new int[2];
		gl.glGetIntegerv(GL2.GL_POLYGON_MODE, mode, 0);
		assertEquals(GL2.GL_FILL, mode[0]);
		// A picking pass must leave the frame empty: all four counts zero.
		assertArrayEquals(new int[4], frame(gl, true));
		tool.unload(red);
		assertEquals(0, frame(gl, false)[0]);
		drawable.getContext().release();
	}

	@Test
	public void threatAirspaceIsDrawnWhereWorldWindsSphereIs(){
		// Offline mode and a zero elevation model leave no imagery or terrain in the frame, so
		// only the airspace differs.
		WorldWind.setOfflineMode(true);
		Earth globe = new Earth();
		globe.setElevationModel(new ZeroElevationModel());
		AirspaceLayer layer = new AirspaceLayer();
		WorldWindowGLCanvas window = new WorldWindowGLCanvas();
		window.setModel(new BasicModel(globe, new LayerList(new Layer[]{layer})));
		OrbitView view = (OrbitView)window.getView();
		view.setCenterPosition(Position.ZERO);
		// From 4e6 metres at an 80 degree pitch the view looks across the globe, so an airspace's
		// altitude shows as height in the frame.
		view.setZoom(4e6);
		view.setPitch(Angle.fromDegrees(80));
		window.setPreferredSize(new Dimension(SIZE, SIZE));
		JFrame frame = new JFrame();
		frame.add(window);
		frame.pack();
		frame.setVisible(true);
		int[][] drawn = new int[2][];
		window.addRenderingListener(e -> {
			// Pixels are read before the swap, while the finished frame is still in the back
			// buffer.
			if(e.getStage().equals(RenderingEvent.BEFORE_BUFFER_SWAP))drawn[1] = pixels(GLContext.getCurrentGL().getGL2());
		});
		for(double exaggeration: new double[]{1, 3}){
			window.getSceneController().setVerticalExaggeration(exaggeration);
			for(SphereAirspace airspace: new SphereAirspace[]{new SphereAirspace(), new ThreatAirspace()}){
				airspace.setLocation(LatLon.ZERO);
				airspace.setAltitude(400e3);
				airspace.setRadius(200e3);
				layer.removeAllAirspaces();
				layer.addAirspace(airspace);
				// drawn[0] keeps the previous frame, so after the inner loop it holds the
				// SphereAirspace frame and drawn[1] the ThreatAirspace one.
				drawn[0] = drawn[1];
				// redrawNow draws at once rather than scheduling a repaint, so drawn[1] is set by
				// the time it returns.
				window.redrawNow();
			}
			// Something must be lit above the bottom row, and at exaggerations of both 1 and 3 the
			// two airspaces must give identical counts.
			assertTrue(drawn[1][3]>0);
			assertArrayEquals(drawn[0], drawn[1]);
		}
		frame.dispose();
	}
}
