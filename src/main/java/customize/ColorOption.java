package customize;

/**
 * The swatch of a colour option: the drawable it is shown with, tinted in the colour, as #AARRGGBB.
 */
public class ColorOption {
    public final int drawableRes;
    public final String hex;

    public ColorOption(int drawableRes, String hex) {
        this.drawableRes = drawableRes;
        this.hex = hex;
    }
}
