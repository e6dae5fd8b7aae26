/* Stand-in for the Wear OS watch-face library's RenderParameters (see Renderer). */
package c2;

public class Complications {
}
