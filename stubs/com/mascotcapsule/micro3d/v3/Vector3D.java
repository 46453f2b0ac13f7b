/*
 * Stand-in for the MascotCapsule micro3d renderer, which no registry serves: only the members
 * BoardScene calls. It parses no 3D file format.
 */
package com.mascotcapsule.micro3d.v3;

public class Vector3D {

   public int x;
   public int y;
   public int z;

   public Vector3D(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }
}
