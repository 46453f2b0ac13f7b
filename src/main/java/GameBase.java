/*
 * Full-screen canvas base that owns the lifecycle of the 3D board scene, forwards numeric audio
 * commands to MusicPlayer, and turns device key codes into bit flags. handleState takes a state
 * code: 0 creates the scene if absent, 1 advances it, 2 draws it and 3 drops it, so codes 1 and 2
 * need a prior 0. Hiding the canvas stops music and sets the GameCanvas restart and suspend flags;
 * showing it clears only the suspend flag. Subclasses supply paint.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class GameBase extends Canvas {

   /**
    * Key sequences built from the keys 1 and 7.
    */
   public static final int[][] keyPatterns = new int[][]{
      {KEY_NUM1, KEY_NUM1, KEY_NUM7, KEY_NUM7, KEY_NUM1},
      {KEY_NUM1, KEY_NUM7, KEY_NUM7, KEY_NUM1, KEY_NUM1}
   };
   public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
   /**
    * Cached once because the font never changes.
    */
   public static final int fontHeight = smallFont.getHeight();
   public static MusicPlayer music = new MusicPlayer();
   private BoardScene scene;

   public GameBase() {
      this.setFullScreenMode(true);
   }

   public abstract void paint(Graphics g);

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
    * Event codes: 0 loads one track, or preloads every track when index is -1; 1 stops playback; 2
    * resumes the looping track and reports 1 if playing; 3 plays index; 4 reports 1 if playing.
    * Other codes and 0, 1 and 3 return 0.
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

   public final void hideNotify() {
      // For command 1 the index is ignored; this just stops the current track.
      audioCommandWithTrack(1, 0);
      GameCanvas.restartRequested = true;
      GameCanvas.suspended = true;
   }

   public final void showNotify() {
      GameCanvas.suspended = false;
   }

   /**
    * Each recognised key maps to one bit: 2, 8, 4, 6 give 1, 2, 4, 8; 5 gives 16; 0 gives 32; the
    * soft keys give 64 and 128 and trade places when softKeySwap is set; 1, 3, 7, 9 give 256 to
    * 2048; star gives 4096. Pound and code -8 give 35, the bits of 0, 8 and 2 together.
    */
   public final int mapKeyCode(int keyCode) {
      if (keyCode == KEY_NUM5) {
         return 16;
      } else if (keyCode == -6) {
         return GameCanvas.softKeySwap ? 128 : 64;
      } else {
         if (keyCode == -7) {
            return GameCanvas.softKeySwap ? 64 : 128;
         }

         if (keyCode == KEY_NUM2) {
            return 1;
         } else if (keyCode == KEY_NUM8) {
            return 2;
         } else if (keyCode == KEY_NUM4) {
            return 4;
         } else if (keyCode == KEY_NUM6) {
            return 8;
         } else if (keyCode == KEY_NUM1) {
            return 256;
         } else if (keyCode == KEY_NUM3) {
            return 512;
         } else if (keyCode == KEY_NUM7) {
            return 1024;
         } else if (keyCode == KEY_NUM9) {
            return 2048;
         } else if (keyCode == KEY_NUM0) {
            return 32;
         } else if (keyCode == KEY_STAR) {
            return 4096;
         } else if (keyCode == KEY_POUND) {
            return 35;
         } else if (keyCode == -8) {
            return 35;
         } else {
            // Falls back to game actions, so directional and fire keys yield the same flags as 2,
            // 8, 4, 6 and 5; anything else gives 8192.
            switch (this.getGameAction(keyCode)) {
               case UP:
                  return 1;
               case LEFT:
                  return 4;
               case RIGHT:
                  return 8;
               case DOWN:
                  return 2;
               case FIRE:
                  return 16;
               default:
                  return 8192;
            }
         }
      }
   }
}
