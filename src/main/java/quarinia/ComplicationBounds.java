/*
 * Plain mutable holder for a complication's x, y, width, height and optional fontSize. Both
 * constructors set the same four fields, the five-argument one also sets fontSize, and the getters
 * return the fields unchanged.
 */
package quarinia;

/**
 * Holds a complication's position and size. fontSize stays 0 when the four-argument constructor is
 * used.
 */
public class ComplicationBounds {

    public int x;
    public int y;
    public int width;
    public int height;
    public int fontSize;

    public ComplicationBounds(int x, int y, int width, int height)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public ComplicationBounds(int x, int y, int width, int height, int fontSize)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.fontSize = fontSize;
    }
    public int getFontSize() { return fontSize; }
    public int getHeight() { return height; }
    public int getWidth() { return width; }
    public int getX() { return x; }
    public int getY() { return y; }
}
