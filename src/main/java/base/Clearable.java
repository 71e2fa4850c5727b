package base;

/**
 * Something that holds references or observers and lets them go when its owner is done with it.
 */
public interface Clearable {

    void clear();
}
