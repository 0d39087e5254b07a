package com.evderen.mediaartron.data.entity;

/**
 * One picture of the works carousel the server answers with. No screen reads its fields yet.
 */
public class WorksCarouselsData {
}
