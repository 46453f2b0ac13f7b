import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class GameBase extends Canvas {

   /**
    * Key sequences built from the codes of '1' (49) and '7' (55).
    */
   public static final int[][] keyPatterns = new int[][]{
      {49, 49, 55, 55, 49},
      {49, 55, 55, 49, 49}
   };
   /**
    * Font.getFont(0, 1, 8) is system face, bold style, small size.
    */
   public static final Font smallFont = Font.getFont(0, 1, 8);
   public static final int fontHeight = smallFont.getHeight();
   public static MusicPlayer music = new MusicPlayer();
   private BoardScene scene;

   public GameBase() {
      this.setFullScreenMode(true);
   }

   public abstract void paint(Graphics g);

   /**
    * 0 creates the scene once, 1 advances it, 2 renders it and 3 drops it. Steps 1 and 2 need a
    * prior 0.
    */
   public final void handleState(Graphics g, int state) {
      switch (state) {
         case 0:
            if (this.scene == null) {
               this.scene = new BoardScene();
            }

            return;
         case 1:
            this.scene.advanceFrame();
            return;
         case 2:
            this.scene.render(g);
            return;
         case 3:
            this.scene = null;
            return;
         default:
      }
   }

   public static int audioCommand(int eventCode) {
      return audioCommandWithTrack(eventCode, -1);
   }

   /**
    * 0 loads one track (index > -1) or all; 1 stops; 2 resumes and returns 1 on success; 3 plays
    * index; 4 returns 1 while playing. All else returns 0.
    */
   public static int audioCommandWithTrack(int eventCode, int index) {
      switch (eventCode) {
         case 0:
            if (index > -1) {
               MusicPlayer.loadTrack(index);
            } else {
               MusicPlayer.preloadTracks();
            }
            break;
         case 1:
            MusicPlayer.stopTrack();
            break;
         case 2:
            return music.resumeIfNeeded() ? 1 : 0;
         case 3:
            music.playTrack(index);
            break;
         case 4:
            return MusicPlayer.isPlaying() ? 1 : 0;
      }

      return 0;
   }

   /**
    * suspended blocks playTrack from starting audio until showNotify clears it.
    */
   public final void hideNotify() {
      audioCommandWithTrack(1, 0);
      GameCanvas.restartRequested = true;
      GameCanvas.suspended = true;
   }

   public final void showNotify() {
      GameCanvas.suspended = false;
   }

   /**
    * Digits and game actions become bit flags: up 1, down 2, left 4, right 8, fire 16. Codes -6
    * and -7 trade 64 and 128 when softKeySwap is set. '#' and -8 return 35, which is not a bit
    * flag, and unknown keys give 8192.
    */
   public final int mapKeyCode(int keyCode) {
      if (keyCode == 53) {
         return 16;
      } else if (keyCode == -6) {
         return GameCanvas.softKeySwap ? 128 : 64;
      } else {
         if (keyCode == -7) {
            return GameCanvas.softKeySwap ? 64 : 128;
         }

         if (keyCode == 50) {
            return 1;
         } else if (keyCode == 56) {
            return 2;
         } else if (keyCode == 52) {
            return 4;
         } else if (keyCode == 54) {
            return 8;
         } else if (keyCode == 49) {
            return 256;
         } else if (keyCode == 51) {
            return 512;
         } else if (keyCode == 55) {
            return 1024;
         } else if (keyCode == 57) {
            return 2048;
         } else if (keyCode == 48) {
            return 32;
         } else if (keyCode == 42) {
            return 4096;
         } else if (keyCode == 35) {
            return 35;
         } else if (keyCode == -8) {
            return 35;
         } else {
            switch (this.getGameAction(keyCode)) {
               case 1:
                  return 1;
               case 2:
                  return 4;
               case 5:
                  return 8;
               case 6:
                  return 2;
               case 8:
                  return 16;
               default:
                  return 8192;
            }
         }
      }
   }

   static {
      String[] keyLabels = new String[]{"2", "8", "4", "6", "1", "3", "7", "9"};
   }
}
