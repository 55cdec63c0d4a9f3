/**
 * Lets the game hand its reference to an object, such as the forwarding canvas.
 */
public interface GameAttachable
{
  public void attach(BattleScene game);
}
