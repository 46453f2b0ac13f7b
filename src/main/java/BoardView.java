import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * The game board: a hidden code of 4 pegs and up to 10 rows of guesses. The cursor is 0..3 on
 * the current row's pegs and 4 on the confirm button. A row's tag is 10 per red plus 1 per white.
 */
public final class BoardView {

    public static final int WIN_TAG = 40;
    private static Random random = new Random();
    public CellRow row = new CellRow(this);
    /**
     * frames holds the row being edited, -1 for an empty hole.
     */
    private ScoreAnimation edit = new ScoreAnimation(4);
    /**
     * frames holds the last row's score pegs: 0 red, 1 white, -1 none.
     */
    public ScoreAnimation score = new ScoreAnimation(4);
    private int cursor;
    private int colours;
    /**
     * Text shown under the board, -1 for none.
     */
    public int message = -1;
    public boolean won;
    private PegRenderer renderer;

    public static int nextRandom(int range) {
        return random.nextInt(range);
    }

    public final void newGame(PegRenderer renderer, int colours, boolean duplicates) {
        this.renderer = renderer;
        this.colours = colours;
        this.row.setup(0, 2, 4, colours, 10);
        this.row.resetCells(duplicates);
        this.score.reset();
        this.won = false;
        this.message = -1;
        this.newRow();
    }

    private void newRow() {
        for (int i = 4; --i >= 0;) {
            this.edit.frames[i] = -1;
        }
        this.cursor = 0;
    }

    /**
     * Takes the bit flags of GameBase.mapKeyCode. Once the game has ended the board takes no
     * more keys, so its message stays.
     */
    public final void keyPressed(int action) {
        if (!this.row.active) {
            return;
        }

        this.message = -1;
        if (action == 4) {
            this.cursor = (this.cursor + 4) % 5;
        } else if (action == 8) {
            this.cursor = (this.cursor + 1) % 5;
        } else if (this.cursor < 4 && (action == 1 || action == 2)) {
            this.edit.moveFrame(this.cursor, action == 1 ? 1 : 0, this.colours);
        } else if (this.cursor == 4 && action == 16) {
            this.confirm();
        }
    }

    private void confirm() {
        HopPatternGenerator cell = this.row.getCurrentCell();
        cell.loadIndices(this.edit.frames);
        if (!cell.isAcceptable(cell.indices)) {
            this.message = cell.isInHistory(cell.indices) ? 17 : 16;
            return;
        }

        int tag = score(cell.parent.indices, cell.indices, this.colours);
        cell.pushHistory(cell.indices, tag);
        int[] kinds = new int[4];
        for (int i = 4; --i >= 0;) {
            kinds[i] = scoreKind(tag, i);
        }
        this.score.start(kinds, 0);

        this.won = cell.lastTag() == WIN_TAG;
        if (this.won || cell.differsFromLast(WIN_TAG)) {
            this.row.deactivate();
            GameBase.audioCommandWithTrack(3, this.won ? 8 : 7);
            this.message = this.won ? 18 : 19;
        } else {
            this.newRow();
        }
    }

    /**
     * Red: right colour in the right hole. White: right colour in another hole. Each peg of the
     * code and the guess counts once.
     */
    private static int score(int[] code, int[] guess, int colours) {
        int red = 0;
        int matched = 0;
        for (int c = colours; --c >= 0;) {
            int inCode = 0;
            int inGuess = 0;
            for (int i = 4; --i >= 0;) {
                if (code[i] == c) {
                    ++inCode;
                }
                if (guess[i] == c) {
                    ++inGuess;
                }
            }
            matched += Math.min(inCode, inGuess);
        }
        for (int i = 4; --i >= 0;) {
            if (code[i] == guess[i]) {
                ++red;
            }
        }
        return red * 10 + matched - red;
    }

    /**
     * Score peg slot of a tag: reds first, then whites. 0 red, 1 white, -1 none.
     */
    private static int scoreKind(int tag, int slot) {
        return slot < tag / 10 ? 0 : slot < tag / 10 + tag % 10 ? 1 : -1;
    }

    /**
     * Once a win's score pegs have appeared, they go on blinking until the board is left.
     */
    public final void tick(int dt) {
        this.score.update(dt);
        if (this.won && !this.score.isActive()) {
            this.score.startAlternate();
        }
    }

    public final void paint(Graphics g, int width, int height) {
        PegRenderer renderer = this.renderer;
        HopPatternGenerator cell = this.row.getCurrentCell();
        int count = cell.historyCount;
        renderer.drawGradient(g, width, 0);
        renderer.drawRowTile(g, 0, 0, 2);
        for (int j = 4; --j >= 0 && !this.row.active;) {
            renderer.drawPeg(g, 12 + 20 * j, 9, cell.parent.indices[j], 0, 1);
        }

        for (int i = 0; i < 10; ++i) {
            int y = 20 + 18 * i;
            renderer.drawRowTile(g, 0, y, i < count ? 0 : i == count && this.row.active ? 1 : 2);
            renderer.drawScoreHole(g, 94, y);
            for (int j = 4; --j >= 0;) {
                if (i < count) {
                    renderer.drawPeg(g, 12 + 20 * j, y + 9, cell.history[i][j], 0, 0);
                    // The last row's score pegs come from the animation, the others in full.
                    boolean last = i == count - 1;
                    PegRenderer.drawScorePeg(g, 96 + 9 * (j & 1), y + 1 + 9 * (j >> 1), last ? this.score.frames[j] : scoreKind(cell.historyTags[i], j), last ? Math.min(3 - this.score.counters[j], 2) : 2);
                } else if (i == count && this.row.active) {
                    renderer.drawPeg(g, 12 + 20 * j, y + 9, this.edit.frames[j], 0, 0);
                }
            }
        }

        g.setClip(0, 0, width, height);
        g.setColor(renderer.getColor(7));
        if (this.row.active) {
            int y = 20 + 18 * count;
            PegRenderer.drawButton(g, 120, y + 1, this.cursor == 4 ? 1 : 0);
            g.setClip(0, 0, width, height);
            g.drawRect(this.cursor == 4 ? 119 : 3 + 20 * this.cursor, y, this.cursor == 4 ? 31 : 18, 17);
        }
        if (this.message >= 0) {
            g.setFont(GameBase.smallFont);
            String text = Main.getFormattedText(this.message, new String[]{String.valueOf(count)});
            g.drawString(text, width >> 1, height - 1, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
}
