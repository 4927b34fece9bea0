// Stand-in for the host application's base of data objects: name, location, property sheet, selection, undo history.
package com.belteza.api.data;

import com.belteza.api.data.management.DBNode;
import com.jogamp.opengl.GL2;
import com.l2fprod.common.beans.BaseBeanInfo;

import gov.nasa.worldwind.geom.Quaternion;
import gov.nasa.worldwind.geom.Vec4;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.osgi.framework.BundleContext;

public abstract class DataObject {

	/** The host's selection; the first is the object whose sheet the user edits. */
	public static final List<DataObject> selectedObjects = new CopyOnWriteArrayList<>();
	public static final List<DBNode> history = new CopyOnWriteArrayList<>();

	protected String name;
	protected final JTable sheet = new JTable();
	protected final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	protected Quaternion rotation = Quaternion.IDENTITY;
	private Vec4 location = Vec4.ZERO;
	private boolean enabled, historyTracking;

	/** The stand-in host has no use for the context, the icon or the four object options. */
	public DataObject(BundleContext context, ImageIcon icon, boolean option1, boolean option2, boolean option3, boolean option4){
	}
	public String getName(){
		return name;
	}
	public void setName(String name){
		this.name = name;
	}
	public void addPropertyChangeListener(PropertyChangeListener listener){
		pcs.addPropertyChangeListener(listener);
	}
	public void removePropertyChangeListener(PropertyChangeListener listener){
		pcs.removePropertyChangeListener(listener);
	}
	public boolean getNotifySelectedPeers(){
		return !selectedObjects.isEmpty() && selectedObjects.get(0)==this;
	}
	public void enableHistoryTracking(boolean historyTracking){
		this.historyTracking = historyTracking;
	}
	public void historySnapshot(){
		if(historyTracking)history.add(toDBNode());
	}
	public boolean isEnabled(){
		return enabled;
	}
	public void setEnabled(boolean enabled){
		historySnapshot();
		this.enabled = enabled;
	}
	/** No property name: java.beans' mark of a change to several properties. */
	public void firePropertyChanged(){
		pcs.firePropertyChange(null, null, this);
	}
	public void updatePropertySheet(){
		((AbstractTableModel)sheet.getModel()).fireTableDataChanged();
	}
	public Vec4 getLocationAsVec4(){
		return location;
	}
	public void setLocationAsVec4(Vec4 location){
		this.location = location;
	}
	public Quaternion getRotationQuaternion(){
		return rotation;
	}
	public DBNode toDBNode(){
		DBNode node = new DBNode();
		node.setProperty("Name", name);
		node.setProperty("Location", location.x+" "+location.y+" "+location.z);
		return node;
	}
	public void fromDBNode(DBNode node){
		name = node.getProperty("Name");
		String[] xyz = node.getProperty("Location").split(" ");
		location = new Vec4(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
	}
	public void populateBeanInfo(BaseBeanInfo info){
		info.addProperty("name");
	}
	public abstract void render(GL2 gl, Vec4 eyePoint, boolean picking);

	public void preRender(GL2 gl){
		gl.glPushAttrib(GL2.GL_ALL_ATTRIB_BITS);
	}
	public void postRender(GL2 gl){
		gl.glPopAttrib();
	}
}
