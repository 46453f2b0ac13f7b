/*
 * Checks start-up: the canvas is shown with its thread running the title scene, the title scene's
 * frame counter, the theme track, and the mapping from key codes to action flags.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest {

   @Test
   public void canvasIsShownAndItsThreadTicksTheTitleScene() throws Exception {
      GameCanvas canvas = Phone.start(true);
      assertTrue(Display.getDisplay(Main.instance).getCurrent() == canvas);
      assertTrue(GameCanvas.running);
      assertEquals("Play", Main.getText(0));
      BoardScene scene = (BoardScene)Phone.field(canvas, "scene");
      // The frame advancing over 400 ms shows the thread ticking the title.
      int before = ((Integer)Phone.field(scene, "frame")).intValue();
      Thread.sleep(400L);
      assertTrue(((Integer)Phone.field(scene, "frame")).intValue() > before);
   }

   @Test
   public void sceneOpensOnceThenLoopsPastItsOpening() throws Exception {
      BoardScene scene = new BoardScene();
      for(int i = 0; i < 100; ++i) {
         scene.advanceFrame();
      }

      // The first 100 frames run once, and the next advance goes back to frame 41.
      assertEquals(100, ((Integer)Phone.field(scene, "frame")).intValue());
      scene.advanceFrame();
      assertEquals(41, ((Integer)Phone.field(scene, "frame")).intValue());
   }

   @Test
   public void titlePlaysTheThemesLoopingTrack() throws Exception {
      Phone.start(true);
      assertEquals(0, GameCanvas.loopingTrack);
      assertEquals(1, GameBase.audioCommand(4));
   }

   @Test
   public void keysMapToActionFlags() throws Exception {
      GameCanvas canvas = Phone.start(true);
      // 48 to 57 are the digit key codes, 42 is star and 35 is pound. Action 35 is the delete
      // action on name entry, and -8 gives it too.
      int[] keys = new int[]{50, 56, 52, 54, 53, -5, 49, 51, 55, 57, 48, 42, 35, -8};
      int[] actions = new int[]{1, 2, 4, 8, 16, 16, 256, 512, 1024, 2048, 32, 4096, 35, 35};
      for(int i = 0; i < keys.length; ++i) {
         assertEquals(actions[i], canvas.mapKeyCode(keys[i]));
      }

      assertEquals(64, canvas.mapKeyCode(Phone.LEFT_SOFT));
      assertEquals(128, canvas.mapKeyCode(Phone.RIGHT_SOFT));
      GameCanvas.softKeySwap = true;
      assertEquals(128, canvas.mapKeyCode(Phone.LEFT_SOFT));
      assertEquals(64, canvas.mapKeyCode(Phone.RIGHT_SOFT));
      // The swap is static, so it is turned off again for the tests that follow.
      GameCanvas.softKeySwap = false;
      // A code with no mapping gives 8192.
      assertEquals(8192, canvas.mapKeyCode(-100));
   }
}
