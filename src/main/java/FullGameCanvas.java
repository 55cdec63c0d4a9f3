/*
 * Full-screen canvas that passes painting, key presses and releases, and hide notifications to the
 * BattleScene set by attach. Every handler except showNotify dereferences game, so attach must run
 * before the canvas is shown.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public final class FullGameCanvas
        extends FullCanvas
        implements GameAttachable {

    private BattleScene game = null;


    public FullGameCanvas() {
    }

    public final void attach(BattleScene bs) {
        game = bs;
    }

    public final void hideNotify() {
        game.pause();
    }

    public final void showNotify() {
    }

    public final void keyPressed(int keyCode) {
        // Pressing key code -6 calls reportProgress instead of handleKeyPress.
        if (keyCode == -6) {
            game.reportProgress();
        } else {
            game.handleKeyPress(keyCode);
        }
    }

    public final void keyReleased(int keyCode) {
        // Releases of -6 and -7 are not forwarded to the game.
        if ((keyCode != -6) && (keyCode != -7)) {
            game.handleKeyRelease(keyCode);
        }
    }

    public final void paint(Graphics g) {
        game.paint(g);
    }
}
