import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet Main in MicroEmulator, in this JVM, and presses keys on its canvas.
 */
final class Phone {

   static final int UP = 50;
   static final int DOWN = 56;
   static final int LEFT = 52;
   static final int RIGHT = 54;
   static final int FIRE = 53;
   static final int LEFT_SOFT = -6;
   static final int RIGHT_SOFT = -7;
   private static GameCanvas canvas;

   /**
    * The first start goes through Headless; later ones end the MIDlet running, as the host
    * does, and have the same emulator start a new one on its record store, emptied first when
    * fresh.
    */
   static GameCanvas start(boolean fresh) throws Exception {
      if(Main.instance == null) {
         Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "Main"});
      } else {
         if(GameCanvas.running) {
            Main.instance.destroyApp(true);
            Main.instance.notifyDestroyed();
         }

         if(fresh) {
            try {
               RecordStore.deleteRecordStore("save");
            } catch (Exception ex) {
               ;
            }
         }

         ((Common)MIDletBridge.getMicroEmulator()).initMIDlet(true);
      }

      // The host shows the canvas a moment after the MIDlet sets it current.
      Object current = null;
      for(int wait = 0; wait < 100 && (current == null || current == canvas); ++wait) {
         Thread.sleep(20L);
         current = Display.getDisplay(Main.instance).getCurrent();
      }

      canvas = (GameCanvas)current;
      return canvas;
   }

   static void press(GameCanvas canvas, int[] keys) {
      for(int i = 0; i < keys.length; ++i) {
         canvas.keyPressed(keys[i]);
      }
   }

   static void press(GameCanvas canvas, int key, int times) {
      for(int i = 0; i < times; ++i) {
         canvas.keyPressed(key);
      }
   }

   /**
    * A field of the owner's class or of a class it extends.
    */
   static Object field(Object owner, String name) throws Exception {
      Class type = owner.getClass();
      while(type.getSuperclass() != Object.class && !type.getSuperclass().getName().startsWith("javax.")) {
         try {
            type.getDeclaredField(name);
            break;
         } catch (NoSuchFieldException ex) {
            type = type.getSuperclass();
         }
      }

      Field field = type.getDeclaredField(name);
      field.setAccessible(true);
      return field.get(owner);
   }

   /**
    * Enters a row peg by peg and confirms it on the button.
    */
   static void enterRow(GameCanvas canvas, int[] pegs) {
      for(int j = 0; j < 4; ++j) {
         press(canvas, UP, pegs[j] + 1);
         canvas.keyPressed(RIGHT);
      }

      canvas.keyPressed(FIRE);
   }
}
