package com.belteza.threatdome;

import com.belteza.api.SystemSettings;
import com.belteza.api.data.DataObject;
import com.belteza.api.rendering.RenderSettings;
import com.belteza.host.Start;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/** The host's part in the tests: a Felix BundleContext, the name dialog answered as a user would. */
public abstract class Host {

	static BundleContext context;
	static JDialog dialog;

	@Before
	public void resetHost() throws Exception {
		if(context==null)context = Start.startFramework().getBundleContext();
		SystemSettings.displayUnit = "metres";
		RenderSettings.camera.eye = new Vec4(0, 0, 6000);
		DataObject.selectedObjects.clear();
		DataObject.history.clear();
	}

	static List<Object> services(Class<?> type) throws Exception {
		List<Object> services = new ArrayList<>();
		ServiceReference<?>[] references = context.getServiceReferences(type.getName(), null);
		if(references!=null)for(ServiceReference<?> reference: references)services.add(context.getService(reference));
		return services;
	}

	/** Places a dome, the dialog answered with name or, for null, cancelled; gives the new dome or null. */
	static ThreatObject place(ThreatTool tool, String name, Vec4 position) throws Exception {
		List<Object> before = services(DataObject.class);
		Thread user = new Thread(() -> answer(name));
		user.start();
		tool.loadData(null, position);
		user.join();
		List<Object> after = services(DataObject.class);
		after.removeAll(before);
		return after.isEmpty() ? null : (ThreatObject)after.get(0);
	}

	private static void answer(String name){
		try{
			while((dialog = showingDialog())==null)Thread.sleep(20);
			JOptionPane pane = (JOptionPane)dialog.getContentPane().getComponent(0);
			SwingUtilities.invokeAndWait(() -> {
				if(name!=null)pane.setInputValue(name);
				pane.setValue(name==null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
			});
		}catch(Exception e){
			throw new IllegalStateException(e);
		}
	}

	private static JDialog showingDialog(){
		for(Window window: Window.getWindows())if(window.isShowing() && window instanceof JDialog)return (JDialog)window;
		return null;
	}
}
