/*
 * Bonus item that moves vertically inside an open band between minY and maxY and blinks between
 * two background images. An overlay image is chosen by type. move advances both position and the
 * frame counter, and paint reads that counter, so the blink rate depends on how often move runs
 * between paints.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Sprite
        extends ListItem {

    private final BattleScene game;
    public int x;
    public int y;
    public int width;
    public int initialWidth;
    private int minY;
    private int maxY;
    private short speed;
    private int frame;
    public boolean active;
    public short type;

    public Sprite(BattleScene game, short type, int x, int y, int minY, int maxY) {
        this.game = game;
        this.x = x;
        this.y = y;
        this.frame = 0;
        this.active = true;
        // Width is read from the first bonus background, and initialWidth keeps that starting
        // value.
        this.width = game.bonusBackground1Image.getWidth();
        this.initialWidth = width;
        this.speed = 3;
        this.minY = minY;
        this.maxY = maxY;
        this.type = type;
    }

    public final void deactivate() {
        active = false;
    }

    public final void move() {
        frame++;
        if (active) {
            // Both bounds are exclusive; the sprite stops at its last position. Example: y=100,
            // speed 3, maxY 104 gives 103, then 106 is not below 104, so active turns false and y
            // stays 103.
            if (((y + speed) < maxY) && ((y + speed) > minY)) {
                y += speed;
            } else {
                active = false;
            }
        }
    }

    public final void paint(Graphics g) {
        // With frame 0 to 5 the second background is drawn and with 6 to 10 the first; at 11 paint
        // resets frame to 0 and draws nothing that call.
        if (frame > 10) {
            frame = 0;
            return;
        }
        Image background = (frame > 5) ? game.bonusBackground1Image : game.bonusBackground2Image;
        g.drawImage(background, x, y, Graphics.LEFT | Graphics.TOP);
        // Only types 1 to 5, 10 and 11 add an overlay; type 4 draws bullet4Image twice, 5 pixels
        // apart vertically.
        if (type == 1) {
            g.drawImage(game.bonusGunImage, 4 + x, 2 + y, Graphics.LEFT | Graphics.TOP);
        }
        if (type == 2) {
            g.drawImage(game.bonusLaserImage, 4 + x, 2 + y, Graphics.LEFT | Graphics.TOP);
        }
        if (type == 3) {
            g.drawImage(game.bonusRocketImage, 5 + x, 2 + y, Graphics.LEFT | Graphics.TOP);
        }
        if (type == 4) {
            g.drawImage(game.bullet4Image, 2 + x, 3 + y, Graphics.LEFT | Graphics.TOP);
            g.drawImage(game.bullet4Image, 2 + x, 8 + y, Graphics.LEFT | Graphics.TOP);
        }
        if (type == 5) {
            g.drawImage(game.baseScaleImage, x, 2 + y, Graphics.LEFT | Graphics.TOP);
        }
        if (type == 10) {
            g.drawImage(game.bonusMedkitImage, 2 + x, 2 + y, Graphics.LEFT | Graphics.TOP);
        }
        if (type == 11) {
            g.drawImage(game.bonusPulseImage, 2 + x, 4 + y, Graphics.LEFT | Graphics.TOP);
        }
    }
}
