/*
 * Stand-in for the MascotCapsule micro3d renderer, which no registry serves: only the members
 * BoardScene calls. It parses no 3D file format.
 */
package com.mascotcapsule.micro3d.v3;

public class Texture {

   public Texture(byte[] data, boolean isForModel) {
   }
}
