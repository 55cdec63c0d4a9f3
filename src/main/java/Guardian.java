/*
 * Sets up the shared string table, a sound Actor and the menu canvas, then moves the display
 * between that menu canvas and the canvas of a running BattleScene. startGame replaces any
 * previous game with a fresh one on a device-specific canvas. showMenu pushes the current Settings
 * into that game and shows its canvas. showResult returns to the menu, and quit stops the game
 * before ending the MIDlet.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class Guardian extends MIDlet {

    private final StringTable resources;
    private final Actor sound;
    public final GameCanvas2 gameCanvas;
    private BattleScene game = null;

    public Guardian() {
        System.getProperty("microedition.locale");
        System.getProperty("microedition.encoding");
        resources = new StringTable();
        sound = createSound();
        gameCanvas = new GameCanvas2(this, resources, sound);
    }

    public void startApp() {
        Displayable d = Display.getDisplay(this).getCurrent();
        // Only the first start, when nothing is on screen yet, shows the menu canvas and runs the
        // splash; a later startApp leaves the current screen as it is.
        if (d == null) {
            Display.getDisplay(this).setCurrent(gameCanvas);
            if (gameCanvas.splashing) {
                // The splash is painted 100 times, each finished by serviceRepaints, then held for
                // 2000 ms before splashing is cleared and the menu is repainted.
                for (int i = 0; i < 100; i++) {
                    gameCanvas.repaint();
                    gameCanvas.serviceRepaints();
                }
                try {
                    Thread.sleep(2000L);
                } catch (Exception ignored) {
                }
                gameCanvas.splashing = false;
                gameCanvas.repaint();
            }
        }
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean destroyed) {
        // A game exists only after startGame has run at least once.
        if (game != null) {
            game.stop();
        }
    }

    /**
     * Leaving a game resets the menu. A game over reaches menu item 13 only with a score strictly
     * above the lowest score kept, so a tie goes to item 1.
     */
    public final void showResult(boolean gameOver, int score) {
        if (!gameOver) {
            gameCanvas.resetMenu();
            Display.getDisplay(this).setCurrent(gameCanvas);
        } else {
            gameCanvas.clearContinue();
            try {
                if (score <= HighScores.getLowestScore()) {
                    gameCanvas.menuItem = 1;
                    Display.getDisplay(this).setCurrent(gameCanvas);
                    return;
                }
                gameCanvas.newScore = score;
                gameCanvas.menuItem = 13;
                Display.getDisplay(this).setCurrent(gameCanvas);
            } catch (Exception ignored) {
                Display.getDisplay(this).setCurrent(gameCanvas);
            }
        }
    }

    public final void showMenu() {
        // Requires a prior startGame, since game is dereferenced without a null check.
        game.autoFire = Settings.isAutoFire();
        game.soundOn = Settings.isSoundOn();
        game.optionOne = Settings.isOptionOne();
        Display.getDisplay(this).setCurrent(game.canvas);
    }

    public final void startGame() {
        // A call made while nothing is displayed starts no game.
        if (Display.getDisplay(this).getCurrent() == null) {
            return;
        }
        Canvas canvas = createCanvas();
        if (game != null) {
            // The old game is released and the reference dropped before System.gc, so its memory
            // can be reclaimed before the new BattleScene is allocated.
            game.release();
        }
        game = null;
        System.gc();
        game = new BattleScene(this, resources, sound, canvas);
        ((GameAttachable) canvas).attach(game);
        game.start();
        Display.getDisplay(this).setCurrent(canvas);
        gameCanvas.resume();
    }

    public final void quit() {
        destroyApp(false);
        notifyDestroyed();
    }

    // Picks the sound implementation by the APIs the device offers.
    private static Actor createSound() {
        try {
            Class.forName("javax.microedition.media.Player");
            // MediaSound is loaded by name only after the Player probe succeeds, so a device
            // without that API never resolves it.
            return (Actor) Class.forName("MediaSound").newInstance();
        } catch (Exception suppressed) {
            try {
                // NokiaSound needs both Nokia classes; if either is missing, the plain Actor is
                // returned.
                Class.forName("com.nokia.mid.sound.Sound");
                Class.forName("com.nokia.mid.ui.DeviceControl");
                return (Actor) Class.forName("NokiaSound").newInstance();
            } catch (Exception ex) {
                return new Actor();
            }
        }
    }

    // Uses the Nokia full-screen canvas when available.
    private Canvas createCanvas() {
        try {
            Class.forName("com.nokia.mid.ui.FullCanvas");
            // FullGameCanvas extends FullCanvas, so it is loaded by name and never resolved where the
            // probe fails.
            return (Canvas) Class.forName("FullGameCanvas").newInstance();
        } catch (Exception suppressed) {
            // The fallback canvas takes the localized BACK text.
            String s = resources.getText(StringTable.BACK);
            return new GameCanvas3(s);
        }
    }
}
