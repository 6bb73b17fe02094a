/*
 * Declares a method-free interface, usable only as a shared type.
 */
package kr.co.dratenex.withmobsdk.callback;

/**
 * Implementing it adds no methods to write.
 */
public interface Marker { }
