/**
 * Sound Actor picked when the media API exists; isDone always returns true.
 */
public final class MediaSound
        extends Actor {

    public final boolean isDone() {
        return true;
    }
}
