/**
 * Multi-tap text entry: keyCodes maps a key to a row of keyChars. Pressing the same key again
 * before repeatTimer runs out replaces the last character with the next one in that row; any other
 * press appends the row's first character if capacity allows. While a character is still being
 * cycled, cursor stays one behind length. tick counts the timer down and, when it expires, moves
 * the cursor to the end. deleteLast removes the last character and ends any cycle.
 */
public final class TextInput {

   private char[][] keyChars;
   private int[] keyCodes;
   private int repeatDelay;
   private StringBuffer buffer;
   public int length;
   public int capacity;
   private int lastKey;
   private int repeatTimer;
   private int charIndex;
   public int cursor;

   public TextInput(char[][] keyChars, int[] keyCodes, int repeatDelay, int capacity) {
      this.keyChars = keyChars;
      this.keyCodes = keyCodes;
      this.repeatDelay = repeatDelay;
      this.capacity = capacity;
      this.buffer = new StringBuffer(capacity);
   }

   public final String getText() {
      return this.buffer.toString();
   }

   public final void setText(String text) {
      // Ends any pending cycle and puts the cursor after the new text.
      this.buffer = new StringBuffer(text);
      this.length = this.buffer.length();
      this.cursor = this.length;
      this.repeatTimer = 0;
   }

   public final void deleteLast() {
      if(this.length > 0) {
         this.buffer.delete(this.length - 1, this.length);
         --this.length;
         // Only a cursor that was already at the end moves back with the deleted character.
         if(this.cursor > this.length) {
            --this.cursor;
         }

         this.repeatTimer = 0;
      }

   }

   public final void tick(int elapsed) {
      this.repeatTimer -= elapsed;
      // Expiry commits the pending character by moving the cursor past it.
      if(this.repeatTimer < 0) {
         if(this.cursor < this.length) {
            this.cursor = this.length;
         }

         this.repeatTimer = 0;
      }

   }

   public final void pressKey(int key) {
      int index = this.keyCodes.length;

      // Searches from the last key code backwards; an unknown key leaves all state untouched.
      while(--index >= 0 && key != this.keyCodes[index]) {
      }

      if(index < 0) {
         return;
      }

      char[] chars = this.keyChars[index];
      boolean replace = false;
      if(key == this.lastKey && this.repeatTimer > 0) {
         // same key pressed again in time: cycle to the next character of that key
         ++this.charIndex;
         // With the row {'a', 'b', 'c'}, a third repeat press wraps back to 'a'.
         if(this.charIndex >= chars.length) {
            this.charIndex = 0;
         }

         replace = true;
      } else {
         // At capacity a new key is rejected and any cycle is ended.
         if(this.length >= this.capacity) {
            this.repeatTimer = 0;
            return;
         }

         // A cursor left behind by an earlier cycle jumps to the end before the append; afterwards
         // it stays one behind the new length until tick or the next press.
         if(this.cursor < this.length) {
            this.cursor = this.length;
         }

         this.charIndex = 0;
      }

      char ch = chars[this.charIndex];
      if(replace) {
         this.buffer.setCharAt(this.length - 1, ch);
      } else {
         this.buffer.append(ch);
         ++this.length;
      }

      this.lastKey = key;
      // Single-character keys never arm the timer and end any pending cycle, so each press appends.
      if(chars.length > 1) {
         this.repeatTimer = this.repeatDelay;
      } else {
         this.repeatTimer = 0;
      }

   }
}
