/*
 * Abort response that relies fully on the base class's decoding and getters.
 */
package de.daldeto.smartdiag.vciapi;

public class Vci5AbortResponseImpl extends AbstractVCI5ResponseImpl {
}
