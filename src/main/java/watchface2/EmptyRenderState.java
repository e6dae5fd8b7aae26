package watchface2;

import c2.v_2;

/**
 * Holds no data, and a() does nothing. L() returns it as render state.
 */
public class EmptyRenderState implements v_2.e_2 {
    @Override
    public void a() {
    }
}
