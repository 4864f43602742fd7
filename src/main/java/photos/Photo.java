package photos;

/**
 * What a gallery and a picture share: the lines of the info list, and deleting from disk.
 */
public interface Photo {
    /**
     * One string per line of the info list, in display order.
     */
    public String[] getInfo();
    public void vanish();
}
