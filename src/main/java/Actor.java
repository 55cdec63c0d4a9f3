/**
 * Base class for actions that report whether they are finished.
 */
public class Actor
{
  /**
   * Returns whether this actor is done; never by default.
   */
  public boolean isDone()
  {
    // Subclasses that can finish must override this.
    return false;
  }
}
