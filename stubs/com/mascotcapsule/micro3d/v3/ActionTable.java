/*
 * Stand-in for the MascotCapsule micro3d renderer, which no registry serves: only the members
 * BoardScene calls. It parses no 3D file format.
 */
package com.mascotcapsule.micro3d.v3;

public class ActionTable {

   private int numFrames;

   /**
    * The placeholder's length is taken as its one action's frame count.
    */
   public ActionTable(byte[] data) {
      this.numFrames = data.length;
   }

   public final int getNumFrames(int action) {
      return this.numFrames;
   }
}
