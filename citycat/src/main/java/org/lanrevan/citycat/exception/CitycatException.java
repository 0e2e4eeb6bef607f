/*
 * Unchecked exception used across the library, so callers need not declare it; AssertUtil throws
 * it when a check fails.
 */
package org.lanrevan.citycat.exception;

public class CitycatException extends RuntimeException{

    public CitycatException(String msg){super(msg);}

    public CitycatException(Throwable throwable) {
        super(throwable);
    }

    public CitycatException(String message, Throwable cause) {
        super(message, cause);
    }

}
