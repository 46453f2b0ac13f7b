/*
 * Stand-in for the MascotCapsule micro3d renderer, which no registry serves: only the members
 * BoardScene calls. It parses no 3D file format.
 */
package com.mascotcapsule.micro3d.v3;

public class Figure {

   /**
    * The placeholder's length, the largest half-size of its marker.
    */
   int size;
   int frame;
   int numFrames = 1;

   public Figure(byte[] data) {
      this.size = data.length;
   }

   public final void setTexture(Texture texture) {
   }

   public final void setPosture(ActionTable actionTable, int action, int frame) {
      this.frame = frame;
      this.numFrames = actionTable.getNumFrames(action);
   }
}
