package com.belteza.threatdome;

import com.belteza.api.SystemSettings;
import com.belteza.api.data.DataObject;

import gov.nasa.worldwind.geom.Vec4;

import java.awt.Window;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.FrameworkFactory;
import org.junit.Before;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

/** The host's part in the tests: an embedded Felix framework's BundleContext, the name dialog answered as a user would. */
public abstract class Host {

	static final BundleContext context = startFramework();
	/** The name dialog the user last answered. */
	static JDialog dialog;

	private static BundleContext startFramework(){
		try{
			Framework framework = new FrameworkFactory().newFramework(Map.of(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString()));
			framework.start();
			return framework.getBundleContext();
		}catch(Exception e){
			throw new IllegalStateException(e);
		}
	}

	@Before
	public void resetHost(){
		SystemSettings.displayUnit = "metres";
		DataObject.selectedObjects.clear();
		DataObject.history.clear();
	}

	static List<Object> services(Class<?> type) throws Exception {
		List<Object> services = new ArrayList<>();
		ServiceReference<?>[] references = context.getServiceReferences(type.getName(), null);
		if(references!=null)for(ServiceReference<?> reference: references)services.add(context.getService(reference));
		return services;
	}

	/** The user places a dome at position and answers the name dialog with name (null: cancel); gives the new dome or null. */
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
			while(true){
				for(Window window: Window.getWindows()){
					if(window.isShowing() && window instanceof JDialog){
						dialog = (JDialog)window;
						JOptionPane pane = (JOptionPane)dialog.getContentPane().getComponent(0);
						SwingUtilities.invokeAndWait(() -> {
							if(name!=null)pane.setInputValue(name);
							pane.setValue(name==null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
						});
						return;
					}
				}
				Thread.sleep(20);
			}
		}catch(Exception e){
			throw new IllegalStateException(e);
		}
	}
}
