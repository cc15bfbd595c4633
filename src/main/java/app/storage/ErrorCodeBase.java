package app.storage;

/** An event carrying a result code, posted between screens. */
public class ErrorCodeBase {

    /**
     * Final, so a posted event's code can't change on its way.
     */
    private final int code;

    public ErrorCodeBase(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
