/**
 * Links run opposite to their names. prev points toward the tail and next toward the head, and the
 * sentinel's prev is the first item.
 */
public final class ItemList {

    /**
     * Sentinel item whose link points at the first ListItem of the list.
     */
    private final ListItem head = new ListItem();

    /**
     * Get the first item in the list.
     *
     * @return the first item, or null if the list is empty
     */
    public final ListItem getFirst() {
        return head.prev;
    }

    /**
     * Add the given item to beginning of the list.
     *
     * @param item the item to be added
     * @throws IllegalArgumentException if the item is currently inside a list
     */
    public final void addFirst(ListItem item) {
        // An item with either link set counts as inside a list.
        if ((item.prev != null) || (item.next != null)) {
            throw new IllegalArgumentException("DoublyLinkedList: addFirst item already in list");
        }
        item.prev = head.prev;
        if (item.prev != null) {
            item.prev.next = item;
        }
        item.next = head;
        head.prev = item;
    }

    public static void unlink(ListItem item) {
        item.unlink();
    }

    public static ListItem getNext(ListItem item) {
        if ((item.prev == null) && (item.next == null)) {
            throw new IllegalArgumentException("ListItem: getNext from item not in list");
        }
        // Returns null after the last item, while an unlinked item throws.
        return item.prev;
    }


}
