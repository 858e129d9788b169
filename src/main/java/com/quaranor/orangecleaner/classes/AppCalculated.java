/*
 * Keeps a counter that can be reset to zero and pre-incremented.
 */
package com.quaranor.orangecleaner.classes;

public class AppCalculated {

    private int count;

    public void reset() {
        count = 0;
    }

    public int preInc() {
        return ++count;
    }
}
