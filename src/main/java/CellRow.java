/**
 * Holds two HopPatternGenerator cells, linked to each other by setup.
 */
public final class CellRow {

    public int x;
    public int length;
    public int range;
    public int historySize;
    /**
     * Both cells always exist, but resetCells touches only the first cellCount of them as given to
     * setup.
     */
    private HopPatternGenerator[] cells = new HopPatternGenerator[2];
    private int cellCount;
    private int currentCell;
    public boolean active;

    public CellRow(BoardView boardView) {
        // Counts down from 1 to 0, creating both cells against the same board view.
        for (int i = 2; --i >= 0;) {
            this.cells[i] = new HopPatternGenerator(boardView);
        }
    }

    public final void setup(int x, int cellCount, int length, int range, int historySize) {
        this.x = x;
        this.cellCount = cellCount;
        // Cross-links the pair so each cell refers to the other, cell 0 in link slot 0 and cell 1
        // in slot 1.
        this.cells[0].setLink(0, this.cells[1]);
        this.cells[1].setLink(1, this.cells[0]);
        this.length = length;
        this.range = range;
        this.historySize = historySize;
        this.active = true;
    }

    public final void deactivate() {
        this.active = false;
    }

    /**
     * Resets each used cell with the row's stored length, range and history size and a null first
     * argument, then makes cell 0 current again.
     */
    public final void resetCells(boolean allowDuplicates) {
        for (int i = this.cellCount; --i >= 0;) {
            this.cells[i].reset(null, this.length, this.range, this.historySize, allowDuplicates);
        }

        this.currentCell = 0;
    }

    public final HopPatternGenerator getCurrentCell() {
        return this.cells[this.currentCell];
    }
}
