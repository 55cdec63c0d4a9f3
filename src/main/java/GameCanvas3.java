import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * A canvas that forwards painting, key and command events to the game.
 */
public final class GameCanvas3 extends Canvas implements CommandListener, GameAttachable
{
  /**
   * A reference to the Game.
   */
  private BattleScene game = null;

  /** Creates a new instance of GameCanvas.
   *  @param cmdExit The label of the command
   */
  public GameCanvas3(String cmdExit)
  {
    // Only this one command is added, so every command event comes from it.
    this.addCommand(new Command(cmdExit, Command.BACK, 1));
    this.setCommandListener(this);
  }


  /**
   * Supports the GameAttachable interface by allowing the handler to give 
   * this object it's reference.
   *
   * @param The reference to be kept.
   */
  public final void attach(BattleScene game)
  {
    // Every event handler dereferences game, so attach must run before the canvas gets events.
    this.game = game;
  }


  /**
   * Called when the game is hidden.
   */
  public final void hideNotify()
  {
    // showNotify does not resume, so the game stays paused when shown again.
    this.game.pause();
  }


  /**
   * Called when the game is to be shown.
   */
  public final void showNotify()
  {
    // Do nothing
  }


  /**
   * Called by the MIDP system when a key is pressed.
   *
   * @param keyCode The key code of the pressed key.
   */
  public final void keyPressed(int keyCode)
  {
    this.game.handleKeyPress(keyCode);
  }
  
  
  public final void keyReleased(int keyCode)
  {
    this.game.handleKeyRelease(keyCode);
  }  


  /**
   * Called by the MIDP system to draw this canvas.
   *
   * @param g The Graphics object to paint with.
   */
  public final void paint(Graphics g)
  {
    this.game.paint(g);
  }


  /**
   * Called by the MIDP system when a command is actived for this canvas.
   *
   * @param c Command to act on.
   * @param s Displayable that generated the command.
   */
  public final void commandAction(Command c, Displayable s)
  {
    // Any command reports progress to the game rather than exiting here.
    this.game.reportProgress();
  }
}
