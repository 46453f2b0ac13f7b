/*
 * Stand-in for the MascotCapsule micro3d renderer, which no registry serves: only the members
 * BoardScene calls. It parses no 3D file format.
 */
package com.mascotcapsule.micro3d.v3;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {

   private Graphics graphics;

   public final void bind(Graphics g) {
      this.graphics = g;
   }

   /**
    * Draws a white square at the layout's centre that grows with the figure's posture frame.
    */
   public final void renderFigure(Figure figure, int x, int y, FigureLayout layout, Effect3D effect) {
      int half = figure.size * (figure.frame + 1) / figure.numFrames;
      this.graphics.setColor(0xFFFFFF);
      this.graphics.drawRect(layout.centerX + x - half, layout.centerY + y - half, half * 2, half * 2);
   }

   public final void flush() {
   }

   public final void release(Graphics g) {
      this.graphics = null;
   }
}
