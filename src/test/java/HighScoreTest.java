/*
 * Checks the high score table through won games: ranking, multi-tap name entry, the order of the
 * table, and the table surviving a restart of the MIDlet on the same record store.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class HighScoreTest {

   /**
    * Plays a game with the default options, won at the given guess.
    */
   private static void win(GameCanvas canvas, int guesses) throws Exception {
      canvas.keyPressed(Phone.FIRE);
      BoardView board = (BoardView)Phone.field(canvas, "board");
      for(int r = 1; r < guesses; ++r) {
         // Four pegs of one colour never equal a code made without duplicates, so these rows all
         // lose. Each row uses a different colour, so none is refused as a repeat.
         Phone.enterRow(canvas, new int[]{r, r, r, r});
      }

      Phone.enterRow(canvas, board.row.getCurrentCell().parent.indices);
      // Fire on the finished board opens name entry or returns to the menu.
      canvas.keyPressed(Phone.FIRE);
   }

   private static Object screen(GameCanvas canvas) throws Exception {
      return Phone.field(canvas, "screen");
   }

   @Test
   public void rankingWinTakesAMultiTapNameKeptInTheTable() throws Exception {
      GameCanvas canvas = Phone.start(true);
      win(canvas, 1);
      assertEquals(new Integer(2), screen(canvas));
      assertEquals(-1, GameCanvas.loopingTrack);
      Phone.press(canvas, new int[]{50, -8});
      // Painting here draws the name entry with its cursor partway through typing.
      canvas.paint(Image.createImage(176, 220).getGraphics());
      Phone.press(canvas, new int[]{50, 50, 51});
      Thread.sleep(1300L);
      Phone.press(canvas, new int[]{51, 52, -8, Phone.LEFT_SOFT});
      assertEquals(new Integer(3), screen(canvas));
      // Starting again without clearing the store reads back the table the previous run left
      // there.
      canvas = Phone.start(false);
      assertEquals("BDD", ((String[])Phone.field(canvas, "names"))[0]);
      assertEquals(1, ((int[])Phone.field(canvas, "scores"))[0]);
      Phone.press(canvas, new int[]{Phone.DOWN, Phone.DOWN, Phone.FIRE});
      assertEquals(new Integer(3), screen(canvas));
      canvas.paint(Image.createImage(176, 220).getGraphics());
   }

   @Test
   public void winsRankByFewestGuessesAndTiesGoBelow() throws Exception {
      GameCanvas canvas = Phone.start(true);
      // Copies into the live scores array so that the wins below rank against it.
      System.arraycopy(new int[]{2, 3, 0, 0, 0}, 0, Phone.field(canvas, "scores"), 0, 5);
      win(canvas, 3);
      // The left soft key confirms the name, and fire leaves the table for the menu, still on
      // Play.
      Phone.press(canvas, new int[]{Phone.LEFT_SOFT, Phone.FIRE});
      win(canvas, 2);
      canvas.keyPressed(Phone.LEFT_SOFT);
      // The 3 lands below the existing 3 and the 2 below the existing 2, each tie going after the
      // older entry.
      assertArrayEquals(new int[]{2, 2, 3, 3, 0}, (int[])Phone.field(canvas, "scores"));
   }

   @Test
   public void winThatDoesNotRankGoesBackToTheMenu() throws Exception {
      GameCanvas canvas = Phone.start(true);
      System.arraycopy(new int[]{1, 1, 1, 1, 1}, 0, Phone.field(canvas, "scores"), 0, 5);
      // One guess ties every place and ties go below, so this win does not rank.
      win(canvas, 1);
      assertEquals(new Integer(0), screen(canvas));
      assertEquals(0, GameCanvas.loopingTrack);
   }
}
