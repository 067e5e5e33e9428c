// Stand-in for the script runtime's nil value.
package com.konylabs.vm;

public final class LuaNil {

    public static final LuaNil nil = new LuaNil();
}
