// Stand-in for the script runtime's library type: the runtime registers it under its namespace and calls execute.
package com.konylabs.libintf;

public abstract class JSLibrary {

    public abstract String getNameSpace();

    public abstract Object[] execute(String methodName, Object[] params);
}
