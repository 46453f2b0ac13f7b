/** Generates index patterns of a given length within a bounded range and
 *  keeps a fixed-size history of accepted patterns with an integer tag each. */
public final class HopPatternGenerator {

    public int level;
    public HopPatternGenerator parent;
    /**
     * Holds the current pattern; pushHistory copies four entries from its argument, so any pattern
     * passed there needs at least four.
     */
    public int[] indices = new int[4];
    private int length;
    private int range;
    private int historySize;
    /**
     * Ten rows of four, so reset's histSize must be at most 10 for pushHistory to stay in bounds.
     */
    public int[][] history = new int[10][4];
    public int[] historyTags = new int[10];
    public int historyCount;
    public boolean historyFull;

    public HopPatternGenerator(BoardView host) {
    }

    public final void setLink(int lvl, HopPatternGenerator par) {
        level = lvl;
        parent = par;
    }

    /**
     * Only the count and the tags are cleared; old history rows stay in place but are never read,
     * because matchesAny scans only rows below historyCount.
     */
    public final void reset(int[] newIndices, int count, int bound, int histSize, boolean allowDuplicates) {
        if (newIndices != null)
            indices = newIndices;
        length = count;
        range = bound;
        historySize = histSize;
        historyCount = 0;
        int i = 10;
        while (--i >= 0)
            historyTags[i] = 0;
        historyFull = false;
        // Only the level-1 generator fills its own indices here.
        if (level == 1)
            generate(indices, allowDuplicates);
    }

    public final void loadIndices(int[] src) {
        // Copies just the first length entries, so src and indices must each hold at least that
        // many.
        System.arraycopy(src, 0, indices, 0, length);
    }

    /**
     * Checks only the first length entries; with length 0 the loop never runs and the result is
     * true.
     */
    private boolean isNonNegative(int[] data) {
        boolean flag = true;
        int i = length;
        while (--i >= 0) {
            if (data[i] < 0) {
                flag = false;
                break;
            }
        }

        return flag;
    }

    public final boolean isAcceptable(int[] data) {
        return isNonNegative(data) && !isInHistory(data);
    }

    public final boolean isInHistory(int[] data) {
        return matchesAny(data, history, 0, historyCount);
    }

    public final void pushHistory(int[] data, int tag) {
        // Once historySize entries are stored, further pushes are ignored and historyFull stays
        // true.
        if (historyCount < historySize) {
            System.arraycopy(data, 0, history[historyCount], 0, 4);
            historyTags[historyCount] = tag;
            historyCount++;
        }
        if (historyCount == historySize)
            historyFull = true;
    }

    public final int lastTag() {
        // Reads the newest tag, so at least one pattern must have been pushed since reset.
        return historyTags[historyCount - 1];
    }

    public final boolean differsFromLast(int tag) {
        // Stays false until the history has filled, whatever the tags are.
        return historyFull && historyTags[historyCount - 1] != tag;
    }

    /** Fills the first `length` entries of `target` with values in [0, range),
     *  each a random step from the previous one, wrapping around.
     *  With allowDup false, values already used are skipped. */
    private void generate(int[] target, boolean allowDup) {
        int sum = 0;
        int bits = 0;
        int filled = 0;
        while (filled < length) {
            sum += BoardView.nextRandom(range);
            // One subtraction wraps the running sum, e.g. range 5, sum 3, step 4: 7 becomes 2.
            if (sum >= range)
                sum -= range;
            // With duplicates disallowed, length must not exceed range or no new value can be
            // found and the loop never ends; a rejected value still moves sum, so the next step
            // starts from it.
            if (!allowDup && (bits & (1 << sum)) != 0)
                continue;
            target[filled++] = sum;
            bits |= 1 << sum;
        }
    }

    /**
     * Compares the first length columns of rows lo to hi-1; an empty span returns false.
     */
    private boolean matchesAny(int[] query, int[][] table, int lo, int hi) {
        boolean found = false;
        int row = lo;
        while (row < hi) {
            int[] entry = table[row];
            found = true;
            int col = length;
            while (--col >= 0) {
                if (query[col] != entry[col]) {
                    found = false;
                    break;
                }
            }
            if (found) return true;
            row++;
        }
        return false;
    }

}
