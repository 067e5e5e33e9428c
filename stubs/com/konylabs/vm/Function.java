// Stand-in for the script runtime's callable function, as a table of callbacks holds it.
package com.konylabs.vm;

public interface Function {

    Object[] execute(Object[] args);
}
