package com.seldeno.app.data;

import java.io.Serializable;

/**
 * Marker for the IR data objects, which are stored and passed between screens serialized.
 */
public interface SerializableEx extends Serializable {
}
