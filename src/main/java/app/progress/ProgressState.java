/*
 * Holds a float value and a scale under a fixed index, with a dirty flag that both construction
 * and setValue clear.
 */
package app.progress;

public class ProgressState {

    public float value;

    public final int index;

    public float scale;

    public boolean dirty;

    public ProgressState(int id, float scale) {
        this.index = id;
        this.scale = scale;
        this.dirty = false;
    }

    public void setValue(float value) {
        this.value = value;
        this.dirty = false;
    }

}
