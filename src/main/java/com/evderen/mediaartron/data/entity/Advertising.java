package com.evderen.mediaartron.data.entity;

/**
 * The start-up advertisement the server answers with. No screen reads its fields yet.
 */
public class Advertising {
}
