/**
 * This class makes up items that are linked together in a doubly-linked list.
 */
public class ListItem
{
  /**
   * Reference to the preceding ListItem in the list, or null if this is the
   * head.
   */
  public ListItem prev;

  /**
   * Reference to the next ListItem in the list, or null if this is the tail.
   */
  public ListItem next;

  /**
   * Creates and initializes a new ListItem.
   */
  public ListItem()
  {
      
    // Set the next and prev references to null.
    this.prev = null;
    this.next = null;
  }


  /**
   * Removes this object from the list in which it is linked.
   */
  public final void unlink()
  {
    // Make sure this object is part of an actual list.
    if (this.prev == null && this.next == null)
      throw new IllegalArgumentException("ListItem: remove item not in a list");

    // Update the references in the previous and next objects.
    if (this.prev != null)
      this.prev.next = this.next;  // previous points to the next object in the list.
    
    this.next.prev = this.prev;  // next points to the previous object in the list.

    // Set the next and prev references to null.
    this.prev = null;
    // Clearing both links makes the item count as unlinked again, so a second unlink throws
    // instead of changing another list.
    this.next = null;
  }
}
