// Stand-in for the host application's base of data object handlers: each object with its service registration.
package com.belteza.api.data;

import gov.nasa.worldwind.geom.Vec4;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public abstract class DataObjectHandler implements DataObjectHandlerInterface {

	protected final BundleContext context;
	protected String name, englishName;
	protected ImageIcon icon;
	protected final Map<DataObject, ServiceRegistration<?>> objects = new ConcurrentHashMap<>();

	public DataObjectHandler(BundleContext context){
		this.context = context;
	}
	/** The host calls this when the user places an object. */
	protected abstract void loadData(File[] files, Vec4 selectedPosition);

	@Override
	public void unload(DataObject object){
		ServiceRegistration<?> registration = objects.remove(object);
		if(registration!=null)registration.unregister();
	}
	@Override
	public void close(){
		for(DataObject object: objects.keySet())unload(object);
	}
}
