/**
 * A list node with parent and next links that carries a label, an option array, a selected index
 * and an id; getOptionCount needs options to be non-null.
 */
public final class ItemList {
   public ItemList parent;
   public ItemList next;
   public String label;
   public String[] options;
   public int selectedIndex;
   public int id;

   public ItemList(String label, String[] options, int id) {
      this.label = label;
      this.options = options;
      this.id = id;
   }

   public final int getOptionCount() {
      return this.options.length;
   }
}
