/*
 * Stand-in for the MascotCapsule micro3d renderer, which no registry serves: only the members
 * BoardScene calls. It parses no 3D file format.
 */
package com.mascotcapsule.micro3d.v3;

public class FigureLayout {

   int centerX;
   int centerY;

   public final void setPerspective(int near, int far, int angle) {
   }

   public final void setCenter(int x, int y) {
      this.centerX = x;
      this.centerY = y;
   }

   public final void setAffineTrans(AffineTrans trans) {
   }
}
