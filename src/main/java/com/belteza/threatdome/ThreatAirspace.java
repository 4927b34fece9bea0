/*
 * Draws a sphere airspace at its location. It takes a subdivision count, which a level-of-detail
 * value may override, and finds the centre point from the first altitude. It then builds a
 * modelview matrix translated to that centre and scaled by the radius. A unit sphere is drawn
 * under that matrix with face culling and normal rescaling, and the GL attribute and matrix stacks
 * are pushed and restored around the draw.
 */
package com.belteza.threatdome;

import com.jogamp.opengl.GL2;

import gov.nasa.worldwind.geom.Matrix;
import gov.nasa.worldwind.geom.Vec4;
import gov.nasa.worldwind.render.DrawContext;
import gov.nasa.worldwind.render.airspaces.DetailLevel;
import gov.nasa.worldwind.render.airspaces.SphereAirspace;

public class ThreatAirspace extends SphereAirspace {


    @Override
    protected void drawSphere(DrawContext dc)
    {
        double[] altitudes = this.getAltitudes(dc.getVerticalExaggeration());
        boolean[] terrainConformant = isTerrainConforming();
        int subdivisions = getSubdivisions();

        if (this.isEnableLevelOfDetail())
        {
            DetailLevel level = this.computeDetailLevel(dc);
            Object levelValue = level.getValue("Subdivisions");
            // A detail level without an Integer "Subdivisions" value keeps the airspace's own
            // subdivision count.
            if (levelValue != null && levelValue instanceof Integer)
                subdivisions = (Integer) levelValue;
        }

        Vec4 centerPoint = this.computePointFromPosition(dc, getLocation().getLatitude(), getLocation().getLongitude(),
            altitudes[0], terrainConformant[0]);

        // Transform by the local coordinate system specified by this airspace's origin and altitude.
        Matrix modelview = dc.getView().getModelviewMatrix();
        modelview  = modelview.multiply(Matrix.fromTranslation(centerPoint));
        // Scaling by the radius lets a unit sphere stand for the full sphere, and
        // GL_RESCALE_NORMAL below keeps its normals unit length under this uniform scale.
        modelview  = modelview.multiply(Matrix.fromScale(this.getRadius()));

        double[] matrixArray = new double[16];
        modelview.toArray(matrixArray, 0, false);

        this.setExpiryTime(-1);

        // Enable face culling.
        GL2 gl = dc.getGL().getGL2();
        int attrMask = GL2.GL_POLYGON_BIT | GL2.GL_TRANSFORM_BIT;
        gl.glPushAttrib(attrMask);
        try
        {
            gl.glEnable(GL2.GL_CULL_FACE);
            gl.glFrontFace(GL2.GL_CCW);
            gl.glEnable(GL2.GL_RESCALE_NORMAL);

            // Transform by the local coordinate system specified by this  airspace's location and altitude.
            gl.glMatrixMode(GL2.GL_MODELVIEW);
            gl.glPushMatrix();
            try
            {
                gl.glLoadMatrixd(matrixArray, 0);

                this.drawUnitSphere(dc,subdivisions);
            }
            finally
            {
                // Popping in finally restores the caller's modelview even if drawing throws.
                gl.glPopMatrix();
            }
        }
        finally
        {
            gl.glPopAttrib();
        }
    }

}
