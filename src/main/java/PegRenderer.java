/*
 * Draws pegs, burst effects, score pegs, buttons, row tiles, score holes and a gradient strip from
 * PNG sheets, themed by a colorSet index. colorOrder turns colorSet into the file-name digit and
 * the palette column. loadStaticImages must run before bursts, score pegs or buttons are drawn,
 * and loadImages before any instance drawing. Sets 0 and 1 share one pair of plain peg sheets kept
 * in statics; the other sets load their own suffixed sheets. Every sheet is cut into equal columns
 * with SpriteImage.splitColumns.
 */
import javax.microedition.lcdui.Graphics;

public final class PegRenderer {

    /**
     * Set 1, for example, loads files ending in "2.png" such as gradient2.png and reads palette
     * column 2.
     */
    private static final int[] colorOrder = new int[]{0, 2, 1, 3, 4, 5};
    /**
     * Rows are selected by colorIndex in getColor and columns by the colorOrder entry of the
     * theme.
     */
    public static final int[][] palette = new int[][]{{-12894127, -7976884, -6921126, -11651003, -4013374, -16226982}, {-16777216, -16777216, -16777216, -16777216, -16777216, -16777216}, {-9143915, -1792964, -2897465, -8491421, -1, -15427226}, {-11249295, -6792369, -8093069, -9612958, -4737097, -15768486}, {-12894127, -7976884, -11251395, -11651003, -9408400, -16754651}, {-12894127, -7976884, -11251395, -11651003, -9408400, -16754651}, {-16769731, -16769731, -16769731, -16769731, -16769731, -16769731}, {-1, -1, -1238237, -1, -1238237, -1}, {-16776439, -16769731, -16769731, -16769731, -16769731, -16776439}};
    private static SpriteImage[][] scorePegs;
    private static SpriteImage[] burstImages;
    private static SpriteImage[] buttonImages;
    /**
     * Only sets 0 and 1 use the shared, unsuffixed peg sheets.
     */
    private static boolean[] useSharedPegs = new boolean[]{true, true, false, false, false, false};
    private static SpriteImage[] sharedPegs0;
    private static SpriteImage[] sharedPegs1;
    private SpriteImage[] pegImages0;
    private SpriteImage[] pegImages1;
    private SpriteImage[] rowTiles;
    private SpriteImage scoreHoles;
    private SpriteImage gradient;
    private int colorSet;

    public PegRenderer(int colorSet) {
        this.colorSet = colorSet;
    }

    public final void loadImages() {
        String suffix = (new StringBuffer()).append(colorOrder[this.colorSet]).append(".png").toString();
        this.gradient = new SpriteImage((new StringBuffer()).append("gradient").append(suffix).toString());
        // The first renderer of a shared set loads each sheet and stores it statically; later
        // renderers reuse the same tile arrays instead of splitting again.
        if (useSharedPegs[this.colorSet]) {
            if (sharedPegs0 == null) {
                // Each peg sheet holds ten pegs, so valid peg indexes are 0 to 9.
                this.pegImages0 = (new SpriteImage("pegs0.png")).splitColumns(10);
                sharedPegs0 = this.pegImages0;
            } else {
                this.pegImages0 = sharedPegs0;
            }

            if (sharedPegs1 == null) {
                this.pegImages1 = (new SpriteImage("pegs1.png")).splitColumns(10);
                sharedPegs1 = this.pegImages1;
            } else {
                this.pegImages1 = sharedPegs1;
            }
        } else {
            this.pegImages0 = (new SpriteImage((new StringBuffer()).append("pegs0-").append(suffix).toString())).splitColumns(10);
            this.pegImages1 = (new SpriteImage((new StringBuffer()).append("pegs1-").append(suffix).toString())).splitColumns(10);
        }

        // Three row tiles, indexed 0 to 2 by drawRowTile.
        this.rowTiles = (new SpriteImage((new StringBuffer()).append("rowTiles").append(suffix).toString())).splitColumns(3);
        this.scoreHoles = new SpriteImage((new StringBuffer()).append("scoreHoles").append(suffix).toString());
    }

    public static void loadStaticImages() {
        buttonImages = (new SpriteImage("confirmButton.png")).splitColumns(4);
        burstImages = (new SpriteImage("pegBurst.png")).splitColumns(3);
        scorePegs = new SpriteImage[2][];
        scorePegs[0] = (new SpriteImage("scorePegsRed.png")).splitColumns(3);
        scorePegs[1] = (new SpriteImage("scorePegsWhite.png")).splitColumns(3);
    }

    public final int getColor(int colorIndex) {
        return palette[colorIndex][colorOrder[this.colorSet]];
    }

    public final void drawPeg(Graphics g, int x, int y, int peg, int style, int column) {
        // Style 0 draws the peg only, styles 1 and 2 draw the peg plus burst frame style - 1,
        // style 3 draws burst frame 2 alone; a negative peg or a style outside 0..3 draws nothing.
        if (peg >= 0 && style >= 0 && style < 4) {
            if (style <= 2) {
                // Column 1 selects the pegs1 sheet and every other value selects pegs0; images are
                // centred, so a 14-pixel-wide peg at x is drawn from x - 7.
                SpriteImage pegImage = (column == 1 ? this.pegImages1 : this.pegImages0)[peg];
                pegImage.draw(g, x - (pegImage.width >> 1), y - (pegImage.height >> 1));
            }

            if (style > 0) {
                SpriteImage burstImage = burstImages[style - 1];
                burstImage.draw(g, x - (burstImage.width >> 1), y - (burstImage.height >> 1));
            }

        }
    }

    public static void drawScorePeg(Graphics g, int x, int y, int index, int frame) {
        // A negative index or frame means nothing to draw; index 0 is the red sheet and 1 the
        // white.
        if (index >= 0 && frame >= 0) {
            drawFrame(g, scorePegs[index], x, y, frame);
        }
    }

    public final void drawRowTile(Graphics g, int x, int y, int index) {
        drawFrame(g, this.rowTiles, x, y, index);
    }

    public final void drawScoreHole(Graphics g, int x, int y) {
        this.scoreHoles.draw(g, x, y);
    }

    public final void drawGradient(Graphics g, int width, int y) {
        // Repeats the strip from x = 0 until width is covered, so width 176 with a 16-pixel tile
        // takes 11 draws; the last tile may extend past width.
        for (int x = 0; x < width; x += this.gradient.width) {
            this.gradient.draw(g, x, y);
        }

    }

    public static void drawButton(Graphics g, int x, int y, int index) {
        drawFrame(g, buttonImages, x, y, index);
    }

    private static void drawFrame(Graphics g, SpriteImage[] frames, int x, int y, int index) {
        frames[index].draw(g, x, y);
    }
}
