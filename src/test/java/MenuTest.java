/*
 * Drives the menus with key presses. It covers moving and wrapping, entering and leaving the
 * options menu, cycling choices and their effect on music, and options kept across a restart on
 * the same record store. The labels come from the texts loaded at start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {

   private static String selected(GameCanvas canvas) throws Exception {
      return ((ItemList)Phone.field(canvas, "item")).label;
   }

   @Test
   public void menuMovesWrapsSelectsAndGoesBack() throws Exception {
      GameCanvas canvas = Phone.start(true);
      assertEquals("Play", selected(canvas));
      // Up from the first item wraps to the last, and down wraps back.
      canvas.keyPressed(Phone.UP);
      assertEquals("Exit", selected(canvas));
      canvas.keyPressed(Phone.DOWN);
      assertEquals("Play", selected(canvas));
      // Down to Options and fire opens its menu at Theme, and the right soft key later goes back
      // up to Options.
      Phone.press(canvas, new int[]{Phone.DOWN, Phone.FIRE});
      assertEquals("Theme", selected(canvas));
      Phone.press(canvas, Phone.DOWN, 3);
      assertEquals("Sound", selected(canvas));
      canvas.keyPressed(Phone.RIGHT_SOFT);
      assertEquals("Options", selected(canvas));
      // Down selects item 2, whose left soft key press opens the table, and the right soft key
      // closes it.
      Phone.press(canvas, new int[]{Phone.DOWN, Phone.LEFT_SOFT});
      assertEquals(new Integer(3), Phone.field(canvas, "screen"));
      canvas.keyPressed(Phone.RIGHT_SOFT);
      assertEquals(new Integer(0), Phone.field(canvas, "screen"));
   }

   @Test
   public void themeCyclesBothWaysAndSwitchesTrack() throws Exception {
      GameCanvas canvas = Phone.start(true);
      // Left from theme 0 wraps to 5 and plays that theme's track at once.
      Phone.press(canvas, new int[]{Phone.DOWN, Phone.FIRE, Phone.LEFT});
      ItemList theme = (ItemList)Phone.field(canvas, "item");
      assertEquals(5, theme.selectedIndex);
      assertEquals(5, GameCanvas.loopingTrack);
      // audioCommand(4) is expected to give 1 with a track going and 0 once sound is off or the
      // canvas is hidden.
      assertEquals(1, GameBase.audioCommand(4));
      canvas.keyPressed(Phone.RIGHT);
      assertEquals(0, theme.selectedIndex);
      assertEquals(0, GameCanvas.loopingTrack);
   }

   @Test
   public void soundOffStopsTheTrackAndOnBringsItBack() throws Exception {
      GameCanvas canvas = Phone.start(true);
      // Up from Theme wraps to Sound, and right steps it from on to off.
      Phone.press(canvas, new int[]{Phone.DOWN, Phone.FIRE, Phone.UP, Phone.RIGHT});
      assertFalse(GameCanvas.soundEnabled);
      assertEquals(0, GameBase.audioCommand(4));
      canvas.keyPressed(Phone.RIGHT);
      assertTrue(GameCanvas.soundEnabled);
      assertEquals(1, GameBase.audioCommand(4));
   }

   @Test
   public void optionsAreSavedAtTheEndAndReadAtTheNextStart() throws Exception {
      GameCanvas canvas = Phone.start(true);
      // Theme goes right three times to 3, Colours left to index 1, Duplicates right to on, and
      // Sound right to off.
      Phone.press(canvas, new int[]{Phone.DOWN, Phone.FIRE, Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.DOWN, Phone.LEFT, Phone.DOWN, Phone.RIGHT, Phone.DOWN, Phone.RIGHT});
      // The restart ends the running MIDlet and reads back its saved options.
      canvas = Phone.start(false);
      ItemList[] items = (ItemList[])Phone.field(canvas, "items");
      assertEquals(3, items[4].selectedIndex);
      assertEquals(1, items[5].selectedIndex);
      assertEquals(1, items[6].selectedIndex);
      assertEquals(0, items[7].selectedIndex);
      assertFalse(GameCanvas.soundEnabled);
      // The title plays theme 3's track even with sound off.
      assertEquals(3, GameCanvas.loopingTrack);
   }

   @Test
   public void musicStopsWhenHiddenAndComesBackAfter() throws Exception {
      GameCanvas canvas = Phone.start(true);
      canvas.hideNotify();
      // The waits let the canvas thread's tick run, which clears restartRequested once audio is
      // back.
      Thread.sleep(200L);
      assertEquals(0, GameBase.audioCommand(4));
      canvas.showNotify();
      Thread.sleep(200L);
      assertEquals(1, GameBase.audioCommand(4));
      assertFalse(GameCanvas.restartRequested);
   }

   @Test
   public void exitEndsTheMidletAndItsThread() throws Exception {
      GameCanvas canvas = Phone.start(true);
      BoardScene scene = (BoardScene)Phone.field(canvas, "scene");
      // Up wraps to Exit and fire ends the MIDlet.
      Phone.press(canvas, new int[]{Phone.UP, Phone.FIRE});
      assertFalse(GameCanvas.running);
      // After the thread's last pass, the title scene's frame stops advancing.
      Thread.sleep(100L);
      Object frame = Phone.field(scene, "frame");
      Thread.sleep(200L);
      assertEquals(frame, Phone.field(scene, "frame"));
   }
}
