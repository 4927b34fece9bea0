// The host's part in a start, and no more: the bundle's Activator started and stopped in an embedded Felix framework.
package com.belteza.host;

import com.belteza.api.data.DataObjectHandlerInterface;
import com.belteza.threatdome.Activator;

import java.nio.file.Files;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

public class Start {

	public static Framework startFramework() throws Exception {
		Framework framework = new FrameworkFactory().newFramework(Map.of(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString()));
		framework.start();
		return framework;
	}
	public static void main(String[] args) throws Exception {
		Framework framework = startFramework();
		BundleContext context = framework.getBundleContext();
		Activator activator = new Activator();
		activator.start(context);
		boolean registered = context.getServiceReference(DataObjectHandlerInterface.class.getName())!=null;
		System.out.println((registered ? "A" : "No")+" Threat Dome handler service is registered");
		activator.stop(context);
		framework.stop();
		framework.waitForStop(0);
	}
}
