/*
 * Models a threat sphere as a DataObject. Its radius is stored in an internal unit and converted
 * by SystemSettings on set and get. Radius, colour and line width are edited through a bean
 * property sheet, and changes are copied to other selected ThreatObjects when peer notification is
 * on. State is saved to and restored from a DBNode. Render draws a GLU sphere at the location
 * relative to the eye, rotated by the object's quaternion, using one quadric that all instances
 * share and that is created on first render.
 */
package com.belteza.threatdome;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.glu.GLU;
import com.jogamp.opengl.glu.GLUquadric;
import com.l2fprod.common.beans.BaseBeanInfo;
import com.l2fprod.common.beans.ExtendedPropertyDescriptor;
import com.l2fprod.common.demo.BeanBinder;
import com.belteza.api.Language;
import com.belteza.api.SystemSettings;
import com.belteza.api.data.DataObject;
import com.belteza.api.data.management.DBNode;
import com.belteza.api.rendering.RenderSettings;
import com.belteza.api.ui.BeltezaColourPropertyEditor;

import gov.nasa.worldwind.geom.Quaternion;
import gov.nasa.worldwind.geom.Vec4;

import java.awt.Color;

import javax.swing.ImageIcon;

import org.osgi.framework.BundleContext;

public class ThreatObject extends DataObject {
	
	private double radius;
	private Color colour = Color.RED;
	private static final GLU glu = new GLU();
	private static GLUquadric quadric;
	private int lineWidth = 1;
	
	public ThreatObject(BundleContext context, String name, Vec4 position){
		super(context, new ImageIcon(ThreatObject.class.getClassLoader().getResource("icons/threatdome.png")), true, true, true, false);
		this.name = name;		
		// The initial radius is one sixth of the distance from the position to the camera eye, so
		// a dome 600 units away starts with radius 100.
		radius = position.distanceTo3(RenderSettings.camera.eye)/6d;
		
		super.setLocationAsVec4(position);
		
		new BeanBinder(this, sheet, new ThreatBeanInfo());
	}	
		
	public static String getXMLTag(){
		return "Threat Dome";
	}
	
	public void setRadius(double radius){
		super.historySnapshot();
		// The value is converted with the false flag before storing, and getRadius converts back
		// with true, so the field holds the internal unit while callers see the display unit.
		this.radius = SystemSettings.convertMeasurement(radius, false);
		pcs.firePropertyChange("radius", "", radius);
		if(getNotifySelectedPeers()){
			for(DataObject o: selectedObjects){
				// Skips this object so the change is not applied to itself again.
				if(o.equals(this))continue;
				if(o instanceof ThreatObject){
					((ThreatObject)o).setRadius(radius);
				}
			}
		}
		super.firePropertyChanged();
	}	
	public double getRadius(){
		return SystemSettings.convertMeasurement(radius, true);
	}
	
	public void setColour(Color colour){
		if(colour!=null){
			super.historySnapshot();
			this.colour = colour;
			if(getNotifySelectedPeers()){
				for(DataObject o: selectedObjects){
					if(o.equals(this))continue;
					if(o instanceof ThreatObject){
						((ThreatObject)o).setColour(colour);
					}
				}
			}
		}else{
			// A null colour is rejected: the current colour stays and the property sheet is
			// refreshed.
			super.updatePropertySheet();
		}
		super.firePropertyChanged();
	}
	
	public Color getColour(){
		return colour;
	}
	
	public double getDiameter(){
		// Doubles the stored internal radius without the conversion that getRadius applies.
		return radius * 2;
	}
	
	public int getLineWidth(){
		return lineWidth;
	}
	public void setLineWidth(int lineWidth){
		super.historySnapshot();
		this.lineWidth = lineWidth;
		if(getNotifySelectedPeers()){
			for(DataObject o: selectedObjects){
				if(o.equals(this))continue;
				if(o instanceof ThreatObject){
					((ThreatObject)o).setLineWidth(lineWidth);
				}
			}
		}
	}
	
	@Override
	public DBNode toDBNode() {
		DBNode node = super.toDBNode();
		node.setTagID(ThreatObject.getXMLTag());
		node.setProperty("Radius", radius+"");
		node.setProperty("Colour", colour.getRGB()+"");
		node.setProperty("LineWidth", lineWidth+"");
		return node;
	}

	@Override
	public void fromDBNode(DBNode node) {
		super.fromDBNode(node);
		// The stored radius is in the internal unit, so it is converted with true to the display
		// unit before setRadius converts it back.
		setRadius(SystemSettings.convertMeasurement(Double.parseDouble(node.getProperty("Radius")), true));
		setColour(new Color(Integer.parseInt(node.getProperty("Colour"))));
		// LineWidth is optional in stored nodes; when it is absent or empty, the current width is
		// kept.
		if(node.getProperty("LineWidth")!=null && !node.getProperty("LineWidth").isEmpty()){
			lineWidth = new Integer(node.getProperty("LineWidth"));
		}
	}
	
	public class ThreatBeanInfo extends BaseBeanInfo {
		
		public ThreatBeanInfo() {
			super(ThreatObject.class);
			
			ThreatObject.this.populateBeanInfo(this);
			
			addProperty("radius").setCategory(Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "advanced"));
			ExtendedPropertyDescriptor epd = addProperty("colour");
			epd.setCategory(Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "advanced"));
			epd.setPropertyEditorClass(BeltezaColourPropertyEditor.class);
			addProperty("lineWidth").setCategory(Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "advanced"));
		}
	}

	@Override
	public void render(GL2 gl, Vec4 eyePoint, boolean picking){
		preRender(gl);
		if(quadric==null)quadric = glu.gluNewQuadric();
		
		gl.glLineWidth(RenderSettings.getLineWidth(lineWidth));
		Vec4 position = getLocationAsVec4();
		position = position.subtract3(eyePoint);
		
		gl.glMatrixMode(GL2.GL_MODELVIEW);
		gl.glPushMatrix();
			gl.glTranslated(position.x, position.y, position.z);

			Quaternion quaternion = super.getRotationQuaternion();
			gl.glRotated(quaternion.getAngle().degrees, quaternion.getAxis().x, quaternion.getAxis().y, quaternion.getAxis().z);
			
			gl.glColor3ub((byte)colour.getRed(), (byte)colour.getGreen(), (byte)colour.getBlue());			
			glu.gluSphere(quadric, radius, 50, 50);	
		gl.glPopMatrix();
		postRender(gl);
	}
	
}
