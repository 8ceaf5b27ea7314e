/*
 * Holds one string, set in the constructor and only read back.
 */
package com.ixreren.models;

public class ExtraData {

    private String data;

    public String getData() {
        return data;
    }

    public ExtraData(String data) {
        this.data = data;
    }
}
