package com.lanvevio.android.entity;

/**
 * One silo of a special (topic) list; SpecialSiloInfo holds the list.
 */
public class SpecialSilo {
}
