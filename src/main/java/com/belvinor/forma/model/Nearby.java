package com.belvinor.forma.model;

/**
 * Element type of HomeFragment's unused nearby list; no member is read.
 */
public class Nearby {
}
