/*
 * Handles threat dome objects. The constructor sets translated names and the icon, adds the render
 * layer and registers the tool as a DataObjectHandlerInterface service. Domes come from loadData,
 * after a name prompt, or from createObjectDBNode for matching saved nodes. Both paths register
 * the object as a DataObject service, keep the registration in the inherited objects map and turn
 * on history tracking. The inner layer draws enabled objects as lit wireframes and then resets GL
 * state.
 */
package com.belteza.threatdome;

import com.jogamp.opengl.GL2;
import com.belteza.api.Api;
import com.belteza.api.Language;
import com.belteza.api.data.DataObject;
import com.belteza.api.data.DataObjectHandler;
import com.belteza.api.data.DataObjectHandlerInterface;
import com.belteza.api.data.management.DBNode;
import com.belteza.api.rendering.RenderSettings;
import com.belteza.api.rendering.BeltezaRenderLayer;
import com.belteza.api.ui.helpers.LayoutHelper;
import com.belteza.api.ui.helpers.LocationHelper;

import gov.nasa.worldwind.geom.Vec4;

import java.io.File;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.osgi.framework.BundleContext;

public class ThreatTool extends DataObjectHandler {

	private final ThreatLayer threatLayer = new ThreatLayer();

	public ThreatTool(BundleContext context) {
		super(context);
		name = Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "threat_dome");
		englishName = Language.getTranslatedText(Activator.LANGUAGE_FILE_NAME, "threat_dome", Locale.ENGLISH);
		icon = new ImageIcon(ThreatTool.class.getClassLoader().getResource("icons/threatdome.png"));
		RenderSettings.addRenderLayer(threatLayer);
		context.registerService(DataObjectHandlerInterface.class.getName(), this,null);
	}
	
	@Override
	protected void loadData(File[] files, Vec4 selectedPosition) {
		String objectName = (String)JOptionPane.showInputDialog(LayoutHelper.getMainFrame(), 
				Language.getTranslatedText("Api", "name")+":\n", 
				Language.getTranslatedText("Api", "create")+" "+name, 
				JOptionPane.PLAIN_MESSAGE, 
				Api.resizeIcon(icon,32), 
				null, 
				name);
		// Cancelling the dialog returns null and creates nothing, while an empty name falls back
		// to the tool's name.
		if(objectName==null || objectName.isEmpty()){
			if(objectName==null){
				return;
			}else{
				objectName = name;
			}
		}
		ThreatObject threatObject = new ThreatObject(context, objectName, selectedPosition);
		threatObject.setEnabled(true);		
		objects.put(threatObject, context.registerService(DataObject.class.getName(), threatObject, null));
		threatObject.enableHistoryTracking(true);
	}	
	
	@Override
	public void open(){
	}
	
	@Override
	public void close(){
		super.close();
	}

	@Override
	public DataObject createObjectDBNode(DBNode node) {
		// Any tag containing the threat dome tag matches; the object is built at the cursor with
		// the tool's name, then fromDBNode applies the node's properties.
		if(node.getTagID().contains(ThreatObject.getXMLTag())){
			ThreatObject threatObject = new ThreatObject(context, name, LocationHelper.getCursorPositionAsVector());
			threatObject.fromDBNode(node);
			objects.put(threatObject, context.registerService(DataObject.class.getName(), threatObject, null));
			threatObject.enableHistoryTracking(true);
			return threatObject;
		}		
		return null;
	}

	@Override
	public void unload(DataObject object){
		// Objects of other types are ignored instead of being passed to the base unload.
		if(supports(object)){
			super.unload(object);
		}
	}

	@Override
	public boolean supports(DataObject object) {
		if(object instanceof ThreatObject){
			return true;
		}
		return false;
	}

	@Override
	public boolean isWorldWindOnly() {
		return false;
	}
	
	private class ThreatLayer extends BeltezaRenderLayer {

		public ThreatLayer(){
			super(2, false, false);
		}
		
		@Override
		public void render(GL2 gl, Vec4 eyePoint, boolean picking) {			
			try{
				if(!picking){
					// The fourth component stays 0, so GL_LIGHT0 is a directional light along the
					// light camera's eye vector.
					float[] lightOffset = new float[4];
					lightOffset[0] = (float)RenderSettings.lightCamera.eye.x;
					lightOffset[1] = (float)RenderSettings.lightCamera.eye.y;
					lightOffset[2] = (float)RenderSettings.lightCamera.eye.z;
					
					gl.glEnable(GL2.GL_COLOR_MATERIAL);
					gl.glEnable(GL2.GL_LIGHTING); 
					gl.glEnable(GL2.GL_LIGHT0);
					gl.glLightfv(GL2.GL_LIGHT0, GL2.GL_POSITION, lightOffset, 0);
					// Polygons are drawn as lines, so each sphere shows as a wireframe of its
					// slices and stacks.
					gl.glPolygonMode(GL2.GL_FRONT_AND_BACK, GL2.GL_LINE);
					
					// Every key is cast to ThreatObject, and both creation paths here put only
					// ThreatObjects into objects.
					for(DataObject object: objects.keySet()){
						if(object.isEnabled()){							
							((ThreatObject)object).render(gl, eyePoint, picking);
						}
					}
				}
			}finally{
				// The reset runs in finally, even when picking, so colour, width, lighting and
				// polygon mode return to defaults for later layers.
				gl.glColor3f(1f,1f,1f);
				gl.glLineWidth(1f);
				gl.glDisable(GL2.GL_LIGHTING);
				gl.glDisable(GL2.GL_LIGHT0);
				gl.glDisable(GL2.GL_COLOR_MATERIAL);
				gl.glPolygonMode(GL2.GL_FRONT_AND_BACK, GL2.GL_FILL);
			}
		}
	}

}
