/*
 * Bundle activator that creates and opens a ThreatTool on start, but only in the professional
 * setting, and closes it on stop.
 */
package com.belteza.threatdome;

import com.belteza.api.SystemSettings;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	public static final String LANGUAGE_FILE_NAME="ThreatDome";

	private ThreatTool threatTool;
	
    public void start(BundleContext context) throws Exception {
    	if(SystemSettings.isProfessional()){
    		threatTool = new ThreatTool(context);
    		threatTool.open();
    	}
    }

    public void stop(BundleContext context) throws Exception {
    	// The tool is null when start skipped creating it, so nothing is closed then.
    	if(threatTool!=null)threatTool.close();
    }

}
