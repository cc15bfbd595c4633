package values;

/**
 * The one value of a function that returns nothing.
 */
public final class UnitValue {

    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }
}
