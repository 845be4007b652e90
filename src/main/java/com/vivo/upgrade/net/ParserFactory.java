/*
 * Converts raw response text into an object that NetConnectTask stores.
 */
package com.vivo.upgrade.net;

public abstract class ParserFactory {
    public abstract Object parseData(String data);
}
