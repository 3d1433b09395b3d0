/*
 * Holds two int values, first and second, each zero until set; its getters and setters are
 * private, so only code inside this class can call them.
 */
package com.anythink.expressad.foundation.model;

public final class IntPair {
    private int first;
    private int second;

    private int getFirst() {
        return first;
    }

    private int getSecond() {
        return second;
    }

    private void setFirst(int first){
        this.first = first;
    }
    private void setSecond(int second){
        this.second = second;
    }
}
