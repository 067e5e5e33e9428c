// Stand-in for the script runtime's error, which the script sees with its code.
package com.konylabs.vm;

public class LuaError extends RuntimeException {

    private final int code;

    public LuaError(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
