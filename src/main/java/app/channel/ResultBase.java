/*
 * Result type that only passes an error code up to ErrorCodeBase.
 */
package app.channel;

import app.storage.ErrorCodeBase;

public class ResultBase extends ErrorCodeBase {

    public ResultBase(int errCode) {
        super(errCode);
    }

}
