/*
 * Empty holder for the "brinovo" JSON block, with no fields to fill.
 */
package de.renvaren.audiwebview.config.data;

public class BrinovoData {

}
