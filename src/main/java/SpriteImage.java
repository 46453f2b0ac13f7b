/*
 * Wraps a MIDP Image decoded from resource bytes and cached by name in a static table, so each
 * name is decoded once and shared. splitColumns cuts an image into tiles that share the same Image
 * and differ only by an anchor offset and size. draw clips to the tile and shifts the image by the
 * anchor so only that tile shows. A decode failure is swallowed, leaving the image null and the
 * size zero.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteImage {

    private Image image;
    private int anchorX;
    private int anchorY;
    public short width;
    public short height;
    private static Hashtable imageCache = new Hashtable();

    public SpriteImage(String name) {
        this.loadImage(GameCanvas.readResource(name), name);
    }

    public SpriteImage(byte[] data, String name) {
        this.loadImage(data, name);
    }

    /**
     * The anchor is the tile's pixel offset in the sheet: column 3 of 14-pixel tiles gives anchorX
     * 42.
     */
    private SpriteImage(SpriteImage source, int col, int row, int tileW, int tileH) {
        this.width = (short) tileW;
        this.height = (short) tileH;
        this.image = source.image;
        this.anchorX = col * this.width;
        this.anchorY = row * this.height;
    }

    public final SpriteImage[] splitColumns(int cols) {
        // A 140 x 20 sheet split into 10 columns gives ten 14 x 20 tiles; when the width does not
        // divide evenly the leftover pixels are dropped.
        return this.splitGrid(this.width / cols, this.height);
    }

    private SpriteImage[] splitGrid(int tileW, int tileH) {
        int cols = this.width / tileW;
        int rows = this.height / tileH;
        // Tiles are stored row by row, left to right.
        SpriteImage[] tiles = new SpriteImage[cols * rows];
        int idx = 0;

        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < cols; ++col) {
                tiles[idx++] = new SpriteImage(this, col, row, tileW, tileH);
            }
        }

        return tiles;
    }

    private void loadImage(byte[] data, String name) {
        try {
            // The cache is keyed only by name, so a later load under the same name ignores its
            // data and reuses the first image.
            this.image = (Image) imageCache.get(name);
            if (this.image == null) {
                this.image = Image.createImage(data, 0, data.length);
                imageCache.put(name, this.image);
            }

            this.width = (short) this.image.getWidth();
            this.height = (short) this.image.getHeight();
        } catch (Exception ex) {
            ;
        }

    }

    public final void draw(Graphics g, int x, int y) {
        // The clip limits drawing to this tile while the whole image is shifted by the anchor. The
        // clip stays set afterwards.
        g.setClip(x, y, this.width, this.height);
        g.drawImage(this.image, x - this.anchorX, y - this.anchorY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Ignores the anchor and tile size, drawing the whole image at x, y under whatever clip is
     * current.
     */
    public final void drawUnclipped(Graphics g, int x, int y) {
        g.drawImage(this.image, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
