/*
 * MIDlet entry point that creates the GameCanvas controller, asks for a restart when paused, and
 * on destroy saves record 0 and clears the running flag. It also serves text strings: loadTexts
 * reads a count followed by that many UTF strings from a resource into the shared texts array.
 * getText falls back to a "No text" message for indexes past the end. getFormattedText fills %U
 * placeholders from the values in order.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {

   public static Main instance;
   public static String[] texts;
   private GameCanvas controller;

   public Main() {
      instance = this;
      this.controller = new GameCanvas(this);
   }

   public final void startApp() {
   }

   public final void pauseApp() {
      if(this.controller != null) {
         GameCanvas.restartRequested = true;
      }

   }

   public final void destroyApp(boolean unconditional) {
      this.controller.saveRecord(0);
      GameCanvas.running = false;
   }

   public static void loadTexts(String path) {
      InputStream resource = null;
      try {
         resource = instance.getClass().getResourceAsStream(path);
         DataInputStream stream = new DataInputStream(resource);
         // A read failure partway through is swallowed, leaving the remaining entries null.
         texts = new String[stream.readInt()];

         for(int i = 0; i < texts.length; ++i) {
            texts[i] = stream.readUTF();
         }
      } catch (Exception ex) {
         ;
      } finally {
         try {
            resource.close();
         } catch (Exception ex) {
            ;
         }
      }

   }

   public static String getText(int index) {
      // With five texts loaded, index 7 returns "No text: 7" instead of throwing.
      return index < texts.length?texts[index]:(new StringBuffer()).append("No text: ").append(index).toString();
   }

   public static String getFormattedText(int index, String[] values) {
      String text = getText(index);
      // Each pass replaces the first %U still present, so "%U of %U" with {"3", "5"} becomes "3 of
      // 5"; values beyond the placeholder count change nothing.
      if(values.length == 1) {
         text = replaceFirst(text, "%U", values[0]);
      } else {
         for(int i = 0; i < values.length; ++i) {
            text = replaceFirst(text, "%U", values[i]);
         }
      }

      return text;
   }

   public static String replaceFirst(String source, String pattern, String replacement) {
      int pos = source.indexOf(pattern);
      // Only the first match is replaced: ("a%Ub", "%U", "X") gives "aXb", and a source without
      // the pattern is returned unchanged.
      return pos != -1?(new StringBuffer()).append(source.substring(0, pos)).append(replacement).append(source.substring(pos + pattern.length())).toString():source;
   }
}
