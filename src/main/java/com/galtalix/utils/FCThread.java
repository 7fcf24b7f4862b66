/*
 * A Thread subclass that adds no behavior; the SDK starts its background work through it.
 */
package com.galtalix.utils;

public class FCThread extends Thread {
}
