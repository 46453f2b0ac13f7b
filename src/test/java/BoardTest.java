/*
 * Plays the board through key presses on a canvas running in MicroEmulator, reading the hidden
 * code and private state through Phone's reflection helpers. Every test starts with a fresh record
 * store, so the default options apply, and some tests rewrite the code array in place to get known
 * scores.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoardTest {

   /**
    * Starts with the default options (6 colours, no duplicates) and opens the board.
    */
   private static BoardView play(GameCanvas canvas) throws Exception {
      // Play is the selected item after start, so fire begins a game.
      canvas.keyPressed(Phone.FIRE);
      return (BoardView)Phone.field(canvas, "board");
   }

   @Test
   public void rightGuessWinsAndShowsTheCode() throws Exception {
      GameCanvas canvas = Phone.start(true);
      BoardView board = play(canvas);
      HopPatternGenerator cell = board.row.getCurrentCell();
      // parent.indices holds the hidden code, so entering it wins on the first row.
      Phone.enterRow(canvas, cell.parent.indices);
      assertTrue(board.won);
      assertFalse(board.row.active);
      assertEquals(BoardView.WIN_TAG, cell.lastTag());
      assertEquals(-1, GameCanvas.loopingTrack);
      assertEquals("You win in 1 guesses", Main.getFormattedText(board.message, new String[]{"1"}));
      // The wait lets the canvas thread finish the score animation, after which tick restarts it
      // with startAlternate, seen here as state 2.
      Thread.sleep(1500L);
      assertEquals(2, board.score.state);
   }

   @Test
   public void fullBoardWithoutTheCodeLosesThenBackToMenu() throws Exception {
      GameCanvas canvas = Phone.start(true);
      BoardView board = play(canvas);
      // A colour twice never matches a code made without duplicates.
      for(int r = 0; r < 10; ++r) {
         // Rows are {r, r, 0, 0} for r below 6 and {r - 6, r - 6, 1, 1} after that, so no two rows
         // repeat and none is refused.
         Phone.enterRow(canvas, new int[]{r % 6, r % 6, r / 6, r / 6});
      }

      HopPatternGenerator cell = board.row.getCurrentCell();
      assertTrue(cell.historyFull);
      assertFalse(board.won);
      assertFalse(board.row.active);
      assertEquals(19, board.message);
      // Fire on the finished board goes back to the menu, since a loss never ranks.
      canvas.keyPressed(Phone.FIRE);
      assertEquals(new Integer(0), Phone.field(canvas, "screen"));
      assertEquals(0, GameCanvas.loopingTrack);
   }

   @Test
   public void scoresCountEachPegOnceWithAndWithoutDuplicates() throws Exception {
      GameCanvas canvas = Phone.start(true);
      BoardView board = play(canvas);
      HopPatternGenerator cell = board.row.getCurrentCell();
      int[] code = cell.parent.indices;
      // With code {0, 1, 2, 3}, the guess {3, 2, 1, 0} has all four colours out of place, tag 4.
      // The guess {0, 1, 3, 5} has two reds and one white, tag 21, shown as score pegs {0, 0, 1,
      // -1}.
      System.arraycopy(new int[]{0, 1, 2, 3}, 0, code, 0, 4);
      Phone.enterRow(canvas, new int[]{3, 2, 1, 0});
      Phone.enterRow(canvas, new int[]{0, 1, 3, 5});
      assertArrayEquals(new int[]{0, 0, 1, -1}, board.score.frames);
      assertTrue(board.score.isActive());
      System.arraycopy(new int[]{0, 0, 1, 2}, 0, code, 0, 4);
      // With code {0, 0, 1, 2}, the guess {0, 1, 0, 0} matches three pegs with one red, tag 12.
      // The guess {1, 1, 1, 1} matches only the red 1 in the third hole, tag 10.
      Phone.enterRow(canvas, new int[]{0, 1, 0, 0});
      Phone.enterRow(canvas, new int[]{1, 1, 1, 1});
      assertArrayEquals(new int[]{4, 21, 12, 10}, new int[]{cell.historyTags[0], cell.historyTags[1], cell.historyTags[2], cell.historyTags[3]});
      Thread.sleep(1500L);
      assertFalse(board.score.isActive());
   }

   @Test
   public void unfilledAndRepeatedRowsAreRefused() throws Exception {
      GameCanvas canvas = Phone.start(true);
      BoardView board = play(canvas);
      Phone.enterRow(canvas, new int[]{0, 0, -1, 0});
      assertEquals(16, board.message);
      // After a refusal the cursor stays on the button. Three RIGHTs wrap it to the third hole, UP
      // fills the hole left empty, and two more RIGHTs return to the button.
      Phone.press(canvas, new int[]{Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.UP, Phone.RIGHT, Phone.RIGHT, Phone.FIRE});
      assertEquals(1, board.row.getCurrentCell().historyCount);
      Phone.enterRow(canvas, new int[]{0, 0, 0, 0});
      assertEquals(17, board.message);
      assertEquals(1, board.row.getCurrentCell().historyCount);
   }

   @Test
   public void codeWithoutDuplicatesHoldsNoColourTwice() throws Exception {
      GameCanvas canvas = Phone.start(true);
      // Options, Colours: 4.
      Phone.press(canvas, new int[]{Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.LEFT, Phone.LEFT, Phone.RIGHT_SOFT, Phone.UP});
      for(int game = 0; game < 20; ++game) {
         BoardView board = play(canvas);
         int seen = 0;
         for(int j = 0; j < 4; ++j) {
            seen |= 1 << board.row.getCurrentCell().parent.indices[j];
         }

         // Bits 0 to 3 all set means each of the four colours appears, so with four holes none
         // repeats.
         assertEquals(15, seen);
         // The right soft key leaves the game for the menu, which is still on Play.
         canvas.keyPressed(Phone.RIGHT_SOFT);
      }
   }
}
