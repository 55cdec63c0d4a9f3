/**
 * Created only when the media Player probe or MediaSound fails, and the Nokia Sound and
 * DeviceControl classes both resolve.
 */
public final class NokiaSound
        extends Actor {

    static {
        // The seven arrays are built once, when the JVM first initializes NokiaSound, so that cost
        // falls on whichever code first touches the class rather than on each instance.
        byte[] soundData1 = {2, 74, 58, 64, 4, 0, -17, 28, 70, 4, 32, 82, 4, 32, 70, 4, -32, 82, 4, 32, 70, 4, -32, 82, 4, 32, 70, 4, -32, 82, 8, 57, 4, -111, -87, 56, 20, -119, 24, 19, -127, 8, 32, -28, 18, 70, 4, 0};
        byte[] soundData2 = {2, 74, 58, -128, 64, 0, -110, -88, 35, 66, 52, 0};
        byte[] soundData3 = {2, 74, 58, -128, 64, 1, 82, 72, 45, 2, 113, 73, 24, 32, -44, 18, 114, 0, 0};
        byte[] soundData4 = {2, 74, 58, -128, 64, 0, -46, -56, 49, 3, -112, 35, 18, -80, 0};
        byte[] soundData5 = {2, 74, 58, -128, 64, 4, 17, -24, 44, -45, 16, 44, -62, 108, 44, -61, 12, 52, -62, -52, 42, -46, -48, 42, -62, 108, 34, -46, 112, 42, -62, 12, 44, -45, 16, 44, -62, 108, 44, -61, 12, 52, -62, -52, 42, -61, 76, 48, -61, -116, 52, -125, 76, 0};
        byte[] soundData6 = {2, 74, 58, -128, 64, 0, 114, -59, -104, 69, -128, 0};
        byte[] soundData7 = {2, 74, 58, -128, 64, 1, -46, -124, 96, 78, 5, 96, 70, 4, -32, 86, 4, 96, 78, 5, 96, 90, 6, 32, 106, 7, 32, 0};
    }

    /**
     * Always reports done.
     */
    public final boolean isDone() {
        // With this constant answer, a caller that polls isDone until it turns true leaves after
        // its first check, and one waiting for it to turn false never gets there.
        return true;
    }
}
