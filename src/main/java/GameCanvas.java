/*
 * Runs the game on this canvas. A thread started by the constructor calls tick every 50 ms and
 * then asks for a repaint, while the platform delivers keys to keyPressed. tick, keyPressed and
 * paint are all synchronized on the canvas, so screen, menu and board state never change during a
 * paint. keyPressed moves between the four screens, handing keys to BoardView on the board and to
 * TextInput during name entry, and paint draws whichever screen is current. The options and the
 * high score table live in items, names and scores, and saveRecord and loadRecord write and read
 * them in the same field order.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * The canvas and its thread. Screen 0 is the menu over the title scene, 1 the board, 2 the name
 * entry and 3 the high score table over the title scene.
 */
public final class GameCanvas extends GameBase implements Runnable {

   /**
    * The canvas thread loops while this is true. The constructor sets it before starting the
    * thread, and clearing it ends the thread after its current pass.
    */
   public static boolean running;
   public static boolean suspended;
   /**
    * While this is set, every tick that is not suspended calls audioCommand(2), and the flag is
    * cleared only once that call returns 1, so the retry repeats each tick until then.
    */
   public static boolean restartRequested;
   /**
    * When set, mapKeyCode swaps the actions of the left and right soft keys, as StartTest checks.
    */
   public static boolean softKeySwap;
   /**
    * Follows the sound option, item 7, where index 1 is on. The constructor and the option handler
    * both keep it in step.
    */
   public static boolean soundEnabled = true;
   /**
    * The looping track to resume, -1 for none.
    */
   public static int loopingTrack = -1;
   /**
    * These are the labels of the colours option. The game gets index + 4 colours, so the default
    * index 2 gives 6.
    */
   private static final String[] colourCounts = new String[]{"4", "5", "6", "7", "8", "9", "10"};
   /**
    * Characters for digit keys 0 to 9 in order, handed to TextInput for name entry together with
    * the matching KEY_NUM codes.
    */
   private static final String[] keyLetters = new String[]{" 0", ".-1", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9"};
   private Main midlet;
   private int screen;
   /**
    * Item i shows text i: 0..3 the main menu, 4..7 the options theme, colours, duplicates and
    * sound, whose parent is item 1. So items[id & 4] is the first item of an item's menu.
    */
   private ItemList[] items = new ItemList[8];
   /**
    * The highlighted menu item. Its id picks which of the two menus paint lists.
    */
   private ItemList item;
   /**
    * One renderer per theme, made on first use by renderer().
    */
   private PegRenderer[] renderers = new PegRenderer[6];
   private BoardView board = new BoardView();
   private TextInput nameInput;
   /**
    * The high score table, fewest guesses first. A score of 0 is an empty place.
    */
   private String[] names = new String[]{"", "", "", "", ""};
   /**
    * Guess counts, matched to names by index.
    */
   private int[] scores = new int[5];

   public GameCanvas(Main midlet) {
      this.midlet = midlet;
      running = true;
      // Texts must be loaded before any getText call below builds the menu labels.
      Main.loadTexts("/texts");
      audioCommand(0);
      PegRenderer.loadStaticImages();
      String[] offOn = new String[]{Main.getText(8), Main.getText(9)};
      String[] themes = new String[6];
      for(int i = 6; --i >= 0;) {
         themes[i] = Main.getText(10 + i);
      }

      // Only the four options items carry choices. The main menu items have none, and keyPressed
      // uses that to tell selecting an item from cycling its choice.
      String[][] options = new String[][]{null, null, null, null, themes, colourCounts, offOn, offOn};
      for(int i = 8; --i >= 0;) {
         this.items[i] = new ItemList(Main.getText(i), options[i], i);
         // Items 3 and 7 end their chains, which makes items 0 to 3 the main menu and items 4 to 7
         // the options menu.
         this.items[i].next = (i & 3) == 3 ? null : this.items[i + 1];
      }

      for(int i = 4; i < 8; ++i) {
         this.items[i].parent = this.items[1];
      }

      // 6 colours and sound on, until the saved record says otherwise.
      this.items[5].selectedIndex = 2;
      this.items[7].selectedIndex = 1;
      // The saved record is read after the items exist, since it overwrites their selected
      // indices, and before soundEnabled is derived from them.
      this.loadRecord(0);
      soundEnabled = this.items[7].selectedIndex == 1;
      this.item = this.items[0];
      // The title is set up before the canvas is shown and the thread started, so the first tick
      // and paint find screen and item already set.
      this.showTitle(0);
      Display.getDisplay(midlet).setCurrent(this);
      (new Thread(this)).start();
   }

   /**
    * The bytes of resource "/" + name, or null when it cannot be read.
    */
   public static byte[] readResource(String name) {
      InputStream in = null;
      try {
         in = Main.instance.getClass().getResourceAsStream("/" + name);
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         byte[] buffer = new byte[1024];
         int n;
         // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
         while((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
         }

         return out.toByteArray();
      } catch (Exception ex) {
         return null;
      } finally {
         try {
            in.close();
         } catch (Exception ex) {
            ;
         }
      }
   }

   public final void run() {
      while(running) {
         // Each pass advances the game by 50 ms and then sleeps 50 ms, so the real interval also
         // includes the time the tick itself takes.
         this.tick(50);
         this.repaint();
         try {
            Thread.sleep(50L);
         } catch (InterruptedException ex) {
            ;
         }
      }

   }

   private synchronized void tick(int dt) {
      if(restartRequested && !suspended && audioCommand(2) == 1) {
         restartRequested = false;
      }

      // Screens 0 and 3 both run the title scene behind them. The board and name entry run only
      // their own state.
      if(this.screen == 1) {
         this.board.tick(dt);
      } else if(this.screen == 2) {
         this.nameInput.tick(dt);
      } else {
         this.handleState(null, 1);
      }

   }

   private PegRenderer renderer() {
      int theme = this.items[4].selectedIndex;
      // A theme's images are loaded the first time that theme is used and are then kept for later
      // switches.
      if(this.renderers[theme] == null) {
         this.renderers[theme] = new PegRenderer(theme);
         this.renderers[theme].loadImages();
      }

      return this.renderers[theme];
   }

   private void showTitle(int screen) {
      this.handleState(null, 0);
      this.screen = screen;
      // Every return to the title restarts the looping track of the current theme, which the tests
      // see as loopingTrack equal to the theme index.
      audioCommandWithTrack(3, this.items[4].selectedIndex);
   }

   /**
    * The rank a win in this many guesses takes, 5 when it does not rank. Ties go below.
    */
   private int rank(int guesses) {
      int i = 0;
      // With scores {2, 3, 0, 0, 0} and 3 guesses, places 0 and 1 are passed because 2 and 3 are
      // not above 3, and the empty place 2 stops the walk, giving rank 2. A table of five 1s and 1
      // guess gives rank 5.
      while(i < 5 && this.scores[i] != 0 && this.scores[i] <= guesses) {
         ++i;
      }

      return i;
   }

   public final synchronized void keyPressed(int keyCode) {
      int action = this.mapKeyCode(keyCode);
      ItemList item = this.item;
      // 208 is fire or either soft key.
      if(this.screen == 1) {
         // The right soft key leaves the board at any time. Once the row is inactive after a win
         // or a loss, fire or either soft key also leave. A game left unfinished has won false, so
         // it always returns to the title.
         if(action == 128 || !this.board.row.active && (action & 208) != 0) {
            // The guess count is the number of rows entered, including the winning one.
            int guesses = this.board.row.getCurrentCell().historyCount;
            if(this.board.won && this.rank(guesses) < 5) {
               audioCommandWithTrack(3, 6);
               char[][] keyChars = new char[10][];
               int[] keyCodes = new int[10];
               for(int i = 10; --i >= 0;) {
                  keyChars[i] = keyLetters[i].toCharArray();
                  keyCodes[i] = KEY_NUM0 + i;
               }

               this.nameInput = new TextInput(keyChars, keyCodes, 1000, 8);
               this.screen = 2;
            } else {
               this.showTitle(0);
            }
         } else {
            this.board.keyPressed(action);
         }
      } else if(this.screen == 2) {
         // Digit keys are passed on as raw key codes, since TextInput matches them against
         // keyCodes.
         if(keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            this.nameInput.pressKey(keyCode);
         } else if(action == 35) {
            this.nameInput.deleteLast();
         } else if(action == 16 || action == 64) {
            // The table has not changed since the board was left, so this rank is the same one
            // that let name entry open.
            int guesses = this.board.row.getCurrentCell().historyCount;
            int rank = this.rank(guesses);
            // Shifting from the bottom up drops the old fifth place. With scores {2, 3, 3, 0, 0}
            // and 2 guesses the rank is 1, and places 4, 3 and 2 take the entries above them
            // before place 1 gets 2, giving {2, 2, 3, 3, 0}.
            for(int i = 4; i > rank; --i) {
               this.names[i] = this.names[i - 1];
               this.scores[i] = this.scores[i - 1];
            }

            this.names[rank] = this.nameInput.getText();
            this.scores[rank] = guesses;
            this.showTitle(3);
         }
      } else if(this.screen == 3) {
         // Leaves the table for the menu, keeping the item that was last selected.
         if((action & 208) != 0) {
            this.screen = 0;
         }
      } else if(action == 2) {
         // Down past the last item wraps to the first item of the same menu.
         this.item = item.next != null ? item.next : this.items[item.id & 4];
      } else if(action == 1) {
         // From the first item the walk ends on the last, so up wraps around.
         ItemList previous = this.items[item.id & 4];
         while(previous.next != null && previous.next != item) {
            previous = previous.next;
         }

         this.item = previous;
      } else if(item.options != null && (action & 92) != 0) {
         // Left steps back, right, fire and the left soft key step forward, wrapping around.
         int count = item.getOptionCount();
         // With 6 themes at index 0, left gives (0 + 5) % 6 = 5, and right from 5 gives 0.
         item.selectedIndex = (item.selectedIndex + (action == 4 ? count - 1 : 1)) % count;
         // A theme change plays the new theme's track at once, and the sound toggle starts or
         // stops audio right away.
         if(item.id == 4) {
            audioCommandWithTrack(3, item.selectedIndex);
         } else if(item.id == 7) {
            soundEnabled = item.selectedIndex == 1;
            audioCommand(soundEnabled ? 2 : 1);
         }
      } else if(action == 128 && item.parent != null) {
         this.item = item.parent;
      } else if(action == 16 || action == 64) {
         if(item.id == 0) {
            this.handleState(null, 3);
            // Colours are the option index plus 4, duplicates are on at index 1, and the renderer
            // comes from the current theme.
            this.board.newGame(this.renderer(), this.items[5].selectedIndex + 4, this.items[6].selectedIndex == 1);
            this.screen = 1;
         } else if(item.id == 1) {
            this.item = this.items[4];
         } else if(item.id == 2) {
            this.screen = 3;
         } else if(item.id == 3) {
            this.midlet.destroyApp(true);
            this.midlet.notifyDestroyed();
         }
      }

   }

   public final synchronized void paint(Graphics g) {
      int width = this.getWidth();
      int height = this.getHeight();
      g.setClip(0, 0, width, height);
      if(this.screen == 1) {
         // The board paints the whole screen itself, so the black fill and the title scene are
         // skipped.
         this.board.paint(g, width, height);
         return;
      }

      PegRenderer renderer = this.renderer();

      g.setColor(0);
      g.fillRect(0, 0, width, height);
      if(this.screen != 2) {
         // Name entry is drawn on plain black, without the title scene.
         this.handleState(g, 2);
      }

      g.setFont(smallFont);
      int y = height >> 1;
      if(this.screen == 0) {
         // Lists the menu that holds the current item, from its first item down, starting at half
         // the screen height.
         for(ItemList line = this.items[this.item.id & 4]; line != null; line = line.next) {
            if(line == this.item) {
               g.setColor(renderer.getColor(6));
               g.fillRect(0, y, width, fontHeight);
            }

            g.setColor(renderer.getColor(7));
            // Options items show their current choice after the label.
            g.drawString(line.options == null ? line.label : line.label + ": " + line.options[line.selectedIndex], width >> 1, y, Graphics.TOP | Graphics.HCENTER);
            y += fontHeight;
         }
      } else if(this.screen == 3) {
         g.setColor(renderer.getColor(7));
         g.drawString(Main.getText(2), width >> 1, y, Graphics.TOP | Graphics.HCENTER);
         for(int i = 0; i < 5; ++i) {
            y += fontHeight;
            // An empty place shows a blank score rather than 0.
            g.drawString(Main.getFormattedText(21, new String[]{String.valueOf(i + 1), this.names[i], this.scores[i] == 0 ? "" : String.valueOf(this.scores[i])}), width >> 1, y, Graphics.TOP | Graphics.HCENTER);
         }
      } else {
         g.setColor(renderer.getColor(7));
         String name = this.nameInput.getText();
         g.drawString(Main.getText(20), width >> 1, y, Graphics.TOP | Graphics.HCENTER);
         y += fontHeight;
         // x centres the whole name, and the underline below it is placed at the width of the text
         // before the cursor.
         int x = (width - smallFont.stringWidth(name)) >> 1;
         g.drawString(name, x, y, Graphics.TOP | Graphics.LEFT);
         g.fillRect(x + smallFont.substringWidth(name, 0, this.nameInput.cursor), y + fontHeight, 6, 2);
      }

   }

   /**
    * Keeps the options and the high score table in record slot + 1 of the store "save".
    */
   public final void saveRecord(int slot) {
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         // Writes the four options and then five name and score pairs. loadRecord reads them back
         // in exactly this order, so both methods must change together.
         for(int i = 4; i < 8; ++i) {
            out.writeInt(this.items[i].selectedIndex);
         }

         for(int i = 0; i < 5; ++i) {
            out.writeUTF(this.names[i]);
            out.writeInt(this.scores[i]);
         }

         byte[] data = bytes.toByteArray();
         RecordStore store = RecordStore.openRecordStore("save", true);
         // Record IDs start at 1, hence slot + 1. When the store holds no more than slot records,
         // the data is appended as a new record instead.
         if(store.getNumRecords() > slot) {
            store.setRecord(slot + 1, data, 0, data.length);
         } else {
            store.addRecord(data, 0, data.length);
         }

         store.closeRecordStore();
      } catch (Exception ex) {
         ;
      }

   }

   /**
    * Nothing is read when the store or the record is missing, so the defaults stay.
    */
   private void loadRecord(int slot) {
      try {
         // Opening without create throws when the store does not exist, and the catch turns that
         // into keeping the defaults.
         RecordStore store = RecordStore.openRecordStore("save", false);
         DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(slot + 1)));
         // getRecord returns a copy of the data, so the store can be closed before the data is
         // parsed.
         store.closeRecordStore();
         for(int i = 4; i < 8; ++i) {
            this.items[i].selectedIndex = in.readInt();
         }

         for(int i = 0; i < 5; ++i) {
            this.names[i] = in.readUTF();
            this.scores[i] = in.readInt();
         }
      } catch (Exception ex) {
         ;
      }

   }
}
