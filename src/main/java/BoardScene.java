/*
 * Loads a textured board model and a peg model with their animation tables, sets up one fixed
 * camera and perspective layout, and draws both figures posed at the same animation frame.
 * advanceFrame moves a counter through 0 to 100. render scales that counter onto the board
 * action's frame count and poses both figures with the result before binding, drawing and
 * releasing the graphics context. After the counter first passes 100 it restarts at 41, so later
 * cycles replay only the tail of the animation.
 */
import com.mascotcapsule.micro3d.v3.ActionTable;
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.Figure;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Vector3D;

import javax.microedition.lcdui.Graphics;

public final class BoardScene {

   private Graphics3D renderer = new Graphics3D();
   private Figure boardFigure;
   private Figure pegFigure;
   private ActionTable boardActions;
   private ActionTable pegActions;
   private FigureLayout layout;
   private Effect3D effect = new Effect3D();
   private int frame;
   /**
    * The camera sits 450 units in front of the origin, looks along negative z, and has +y as up.
    */
   private static final Vector3D cameraPosition = new Vector3D(0, 0, -450);
   private static final Vector3D cameraTarget = new Vector3D(0, 0, -4096);
   private static final Vector3D cameraUp = new Vector3D(0, 4096, 0);

   public BoardScene() {
      Texture texture = new Texture(GameCanvas.readResource("s_board.bmp"), true);
      this.boardFigure = new Figure(GameCanvas.readResource("s_board.mbac"));
      this.boardActions = new ActionTable(GameCanvas.readResource("s_board.mtra"));
      this.boardFigure.setTexture(texture);
      this.pegFigure = new Figure(GameCanvas.readResource("s_pegs.mbac"));
      this.pegActions = new ActionTable(GameCanvas.readResource("s_pegs.mtra"));
      this.pegFigure.setTexture(texture);
      AffineTrans trans = new AffineTrans();
      trans.setIdentity();
      trans.lookAt(cameraPosition, cameraTarget, cameraUp);
      this.layout = new FigureLayout();
      this.layout.setPerspective(1, 10000, toFixedAngle(45.0F));
      this.layout.setCenter(88, 110);
      this.layout.setAffineTrans(trans);
   }

   public final void render(Graphics g) {
      // Scales the 0..100 counter onto the board action's frames, computed in long so the product
      // cannot overflow int; frame 50 with a 200-frame action gives posture 100. The peg figure is
      // posed with this same value.
      int actionFrame = (int)((long)this.frame * this.boardActions.getNumFrames(0) / 100L);
      this.boardFigure.setPosture(this.boardActions, 0, actionFrame);
      this.pegFigure.setPosture(this.pegActions, 0, actionFrame);

      try {
         this.renderer.bind(g);
         this.renderer.renderFigure(this.boardFigure, 0, 0, this.layout, this.effect);
         this.renderer.flush();
         this.renderer.renderFigure(this.pegFigure, 0, 0, this.layout, this.effect);
         this.renderer.flush();
      } catch (Exception ex) {
         ;
      } finally {
         // Runs in finally so the context is released even when a render call throws; the
         // exception itself is discarded.
         this.renderer.release(g);
      }

   }

   public final void advanceFrame() {
      ++this.frame;
      // Wraps only after the counter exceeds 100, so frame 100 is still shown once before the jump
      // back to 41.
      if(this.frame > 100) {
         this.frame = 41;
      }

   }

   // degrees to the engine's 4096-units-per-turn angle
   private static int toFixedAngle(float degrees) {
      // 45 degrees gives 45 * 4096 / 360 = 512 units; the modulo keeps positive results below one
      // full turn.
      return (int)(degrees * 4096.0F / 360.0F) % 4096;
   }
}
