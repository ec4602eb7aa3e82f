package de.daldeto.smartdiag.vciapi;

/**
 * Adaption-state response that uses the base class's decoding and header getters unchanged.
 */
public class Vci5AdaptionStateResponseImpl extends AbstractVCI5ResponseImpl {
}
